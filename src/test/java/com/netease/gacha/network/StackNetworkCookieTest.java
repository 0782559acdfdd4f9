/*
 * Tests StackNetwork's header handling and the network listeners' callbacks. Several Set-Cookie
 * headers, or one already holding a JSON array, end up as a single Set-Cookie header whose value
 * is a JSON array of cookie strings. A Date header moves the app's server clock, read back through
 * DeviceUtil. Listener tests feed a Volley error or a raw JSON answer to a listener and record
 * what its ResultCallback receives as text. A plain Application is configured, so the app's own
 * start-up does not run.
 */
package com.netease.gacha.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.netease.gacha.common.util.DeviceUtil;

import org.apache.http.HttpVersion;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A login answer's separate Set-Cookie headers reach FastJsonRequest as one JSON array; an
 * answer's Date header sets the app's server clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StackNetworkCookieTest {

    @Test
    public void severalSetCookieHeadersBecomeOneJsonArray() {
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.addHeader("Set-Cookie", "sessionId=abc; Path=/");
        response.addHeader("Set-Cookie", "token=T1; Expires=1893456000000; Path=/");
        // Rewrites the response in place: the two headers become one whose value is a JSON array
        // of both strings, in the order they arrived.
        StackNetwork.joinCookies(response);
        assertEquals(1, response.getHeaders("Set-Cookie").length);
        assertEquals(Arrays.asList("sessionId=abc; Path=/", "token=T1; Expires=1893456000000; Path=/"),
                JSONArray.parseArray(response.getFirstHeader("Set-Cookie").getValue(), String.class));
    }

    @Test
    public void aJsonArrayValueIsKeptAsItsCookies() {
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.addHeader("Set-Cookie", "[\"sessionId=abc\",\"token=T; Expires=1\"]");
        // A value already in JSON array form is read as its cookies, not wrapped as one string
        // inside a new array.
        StackNetwork.joinCookies(response);
        assertEquals(Arrays.asList("sessionId=abc", "token=T; Expires=1"),
                JSONArray.parseArray(response.getFirstHeader("Set-Cookie").getValue(), String.class));
    }

    @Test
    public void aDateHeaderOfTheCurrentSecondLeavesTheClockInStep() {
        long before = System.currentTimeMillis();
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.addHeader("Date", DateUtils.formatDate(new Date(before)));
        StackNetwork.recordServerTime(response);
        // An HTTP date carries whole seconds, so the header can read up to 999 ms earlier than
        // before. The clock must still not fall behind local time.
        assertTrue(DeviceUtil.getServerTimeMillis() >= before);

        // a clock an hour behind the server's is moved forward by that hour
        response.setHeader("Date", DateUtils.formatDate(new Date(before + 3600000L)));
        StackNetwork.recordServerTime(response);
        // The header is before plus 3600000 ms, cut to the second, so the offset is just under an
        // hour at worst. The 3599000 ms bound allows for the lost fraction and the time the test
        // takes.
        assertTrue(DeviceUtil.getServerTimeMillis() - System.currentTimeMillis() > 3599000L);
    }

    private static ResultCallback recorder(final List<String> out) {
        return new ResultCallback() {
            @Override
            public void onError(int statusCode, String msg) {
                // Both kinds of callback go into one list as text, so a test can compare the whole
                // sequence at once.
                out.add(statusCode + " " + msg);
            }

            @Override
            public void onSuccess(Object data) {
                out.add("ok " + data);
            }
        };
    }

    @Test
    public void anHttpErrorWithABodyKeepsItsStatusCode() {
        List<String> got = new ArrayList<>();
        // One 503 answer with body "Busy" goes to both listeners in turn. Each must report the
        // status code and a message built from the code and the body.
        VolleyError error = new VolleyError(new NetworkResponse(503, "Busy".getBytes(),
                Collections.<String, String>emptyMap(), false));
        new JsonResponseListener(recorder(got)).onErrorResponse(error);
        new ByteArrayListener(recorder(got)).onErrorResponse(error);
        assertEquals(Arrays.asList("503 status code:503,error message:Busy",
                "503 status code:503,error message:Busy"), got);
    }

    @Test
    public void aListAnswerForARequestWithNoResultTypeSucceeds() {
        List<String> got = new ArrayList<>();
        JsonArrayListener listener = new JsonArrayListener(recorder(got));
        // The provider gives no result type, and the answer has code 200 but no data. The listener
        // must still call onSuccess, with null.
        listener.setTypeProvider(() -> null);
        listener.onResponse("{\"code\":200,\"msg\":\"success\"}");
        assertEquals(Arrays.asList("ok null"), got);
    }
}
