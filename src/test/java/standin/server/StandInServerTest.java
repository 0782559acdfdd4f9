/*
 * Checks StandInServer's rules directly over HttpURLConnection, with no Android runtime. The
 * server is started once on a port it picks, and its store is emptied before each test. call is
 * the single HTTP helper: it sends an optional cookie and body, reads the reply from the error
 * stream for codes of 400 and above, and collects every Set-Cookie header. get and post wrap call,
 * with post sending JSON. registerAndLogin chains the phone-login host's captcha, register and
 * login calls into the API's cellphone login. It turns the returned cookies into a Cookie header
 * that the tests pass back on later calls.
 */
package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in server's own rules, over HTTP as the app sends them (no Android needed). */
public class StandInServerTest {
    /**
     * Built from the port that start returns, and prefixed by call to every path.
     */
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = "http://127.0.0.1:" + StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void freshStore() {
        StandInServer.reset();
    }

    /**
     * Keeps the raw bytes for image checks and their UTF-8 text for JSON checks. http is the
     * status-line code, while JSON replies also carry their own code, status or result field,
     * which the tests read separately.
     */
    static class Answer {
        int http;
        String body;
        List<String> cookies = new ArrayList<String>();
        byte[] bytes;

        JSONObject json() {
            return JSON.parseObject(body);
        }
    }

    /**
     * The output stream, and with it a request body and Content-Type, is only set up when body is
     * non-null, so a GET sends neither. getResponseCode is what actually performs the exchange.
     */
    static Answer call(String method, String path, String cookie, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        Answer a = new Answer();
        a.http = c.getResponseCode();
        // getInputStream throws for codes of 400 and up, so error replies are read from the error
        // stream instead. That stream may be null when there is no body, and then the read loop is
        // skipped, leaving bytes empty and body "".
        InputStream in = a.http < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while (in != null && (n = in.read(b)) > 0) buf.write(b, 0, n);
        a.bytes = buf.toByteArray();
        a.body = new String(a.bytes, StandardCharsets.UTF_8);
        // getHeaderFields also lists the status line under a null key, which equalsIgnoreCase
        // rejects. Each Set-Cookie value is kept whole, with its attributes.
        for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(h.getKey())) a.cookies.addAll(h.getValue());
        }
        return a;
    }

    static Answer get(String path, String cookie) throws Exception {
        return call("GET", path, cookie, null, null);
    }

    static Answer post(String path, String cookie, Object json) throws Exception {
        // The object is serialized by fastjson and encoded as UTF-8, the charset the Content-Type
        // names.
        return call("POST", path, cookie, "application/json;charset=UTF-8", JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8));
    }

    /** Registers a phone account on the phone-login host and logs in to the API; returns the Cookie header. */
    static String registerAndLogin(String phone, String password) throws Exception {
        // The captcha must be requested first so that lastCaptcha has a code for this phone.
        assertEquals(0, get("/lpt/getCaptcha.do?phone=" + phone, null).json().getIntValue("result"));
        String captcha = AccountHandlers.lastCaptcha(phone);
        assertEquals(0, get("/lpt/register.do?phone=" + phone + "&captcha=" + captcha + "&passport=" + password + "&clientType=1&deviceType=0", null)
                .json().getIntValue("result"));
        // The phone login answers with status 200, a token and a deviceid, and the API login below
        // takes all three in its JSON body.
        JSONObject token = get("/lpt/login.do?phone=" + phone + "&passport=" + password + "&clientType=1&deviceType=0", null).json();
        assertEquals(200, token.getIntValue("status"));
        JSONObject body = new JSONObject();
        body.put("phone", phone);
        body.put("token", token.getString("token"));
        body.put("deviceid", token.getString("deviceid"));
        Answer login = post("/api/v1/login/cellphone", null, body);
        assertEquals(200, login.json().getIntValue("code"));
        // Each Set-Cookie value is cut at its first ';' to drop its attributes, and the name=value
        // pairs are joined with ';'. For example, "sessionId=s1; Path=/" and "token=t1; Expires=9"
        // give "sessionId=s1;token=t1".
        StringBuilder cookie = new StringBuilder();
        for (String c : login.cookies) {
            if (cookie.length() > 0) cookie.append(';');
            cookie.append(c.substring(0, c.indexOf(';')));
        }
        return cookie.toString();
    }

    @Test
    public void phoneAccountLogsInAndTheTokenCookieAloneKeepsTheUser() throws Exception {
        String cookie = registerAndLogin("13800000001", "secret1");
        assertTrue(cookie.contains("sessionId=") && cookie.contains("token="));
        // a second registration of the same number is refused (result 4), a wrong password is status 460
        assertEquals(1, get("/lpt/checkDuplicate.do?phone=13800000001", null).json().getIntValue("result"));
        assertEquals(460, get("/lpt/login.do?phone=13800000001&passport=wrong1", null).json().getIntValue("status"));
        // A number that was never registered gives status 420, which differs from the 460 for a
        // wrong password on a known number.
        assertEquals(420, get("/lpt/login.do?phone=13900000000&passport=secret1", null).json().getIntValue("status"));

        // after a restart of the app only the token survives
        String tokenOnly = cookie.substring(cookie.indexOf("token="));
        // The Cookie header is cut to begin at "token=". With that header the settings call must
        // answer code 200, and with no cookie at all it must answer 401.
        JSONObject me = get("/api/v1/mySetting/get", tokenOnly).json();
        assertEquals(200, me.getIntValue("code"));
        assertEquals(401, get("/api/v1/mySetting/get", null).json().getIntValue("code"));
    }

    @Test
    public void tokenCookieCarriesANumericExpiry() throws Exception {
        String phone = "13800000002";
        get("/lpt/getCaptcha.do?phone=" + phone, null);
        get("/lpt/register.do?phone=" + phone + "&captcha=" + AccountHandlers.lastCaptcha(phone) + "&passport=secret2", null);
        // The registration here omits clientType and deviceType and its replies go unchecked, so
        // the later assertions hold only if the server accepts these calls without those
        // parameters.
        JSONObject token = get("/lpt/login.do?phone=" + phone + "&passport=secret2", null).json();
        JSONObject body = new JSONObject();
        body.put("phone", phone);
        body.put("token", token.getString("token"));
        body.put("deviceid", token.getString("deviceid"));
        Answer login = post("/api/v1/login/cellphone", null, body);
        String tokenCookie = null;
        for (String c : login.cookies) if (c.startsWith("token=")) tokenCookie = c;
        assertNotNull(tokenCookie);
        // The regex keeps the digits after "Expires=", so the expiry is a count of milliseconds
        // compared with currentTimeMillis, not an HTTP date. If no such digits exist, the whole
        // cookie string is left and parseLong throws.
        String expires = tokenCookie.replaceAll(".*Expires=(\\d+).*", "$1");
        assertTrue(Long.parseLong(expires) > System.currentTimeMillis());
        // the one-time phone token cannot be used twice
        assertEquals(403, post("/api/v1/login/cellphone", null, body).json().getIntValue("code"));
        // login still holds the first exchange's reply, which must flag firstLogin for this new
        // account.
        assertTrue(login.json().getJSONObject("result").getBooleanValue("firstLogin"));
    }

    @Test
    public void uploadedImageIsServedBackByIdAtAnyPath() throws Exception {
        String cookie = registerAndLogin("13800000003", "secret3");
        // The image is 3 wide and 5 high, so the width reported by the upload can be checked
        // against 3.
        byte[] png = Images.solidPng(3, 5, 0x123456);
        String boundary = "XyZ";
        // The multipart body is written by hand. A "type" part holds postPic, then a "file" part
        // holds the PNG bytes. Each part opens with "--XyZ", the body closes with "--XyZ--", and
        // every line ends in CRLF. The boundary must match the one named in the Content-Type that
        // call is given.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\npostPic\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"file\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(png);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        JSONObject up = call("POST", "/api/v1/image/upload", cookie, "multipart/form-data; boundary=" + boundary, body.toByteArray()).json();
        assertEquals(200, up.getIntValue("code"));
        String id = up.getJSONObject("result").getString("id");
        assertEquals(3, up.getJSONObject("result").getIntValue("width"));

        // The id is requested as a bare path with image query parameters. The reply must be
        // exactly as long as the uploaded PNG, so those parameters do not change its size.
        Answer img = get("/" + id + "?imageView&thumbnail=100x100&quality=85", null);
        assertEquals(200, img.http);
        assertEquals(png.length, img.bytes.length);
        // An unknown path is checked on the HTTP status line, because its body need not be JSON.
        assertEquals(404, get("/nothing-here", null).http);
    }

    @Test
    public void circlesJoinedLeftAndReorderedPerUser() throws Exception {
        String cookie = registerAndLogin("13800000004", "secret4");
        // The first two ids from circle/all are taken, so the store must hold at least two
        // circles.
        JSONArray all = get("/api/v1/circle/all", cookie).json().getJSONObject("result").getJSONArray("circlesList");
        String a = all.getJSONObject(0).getString("id");
        String b = all.getJSONObject(1).getString("id");
        JSONObject add = new JSONObject();
        add.put("circlesID", new String[]{a, b});
        assertEquals(200, post("/api/v1/circle/addCircles", cookie, add).json().getIntValue("code"));
        JSONObject reset = new JSONObject();
        reset.put("activeCircleList", new String[]{b});
        reset.put("unactiveCircleList", new String[]{a});
        // resetCircleList splits the user's joined circles into active and inactive lists, and
        // myCirclesList must return them in that split.
        post("/api/v2/circle/resetCircleList", cookie, reset);
        JSONObject mine = get("/api/v2/circle/myCirclesList", cookie).json().getJSONObject("result");
        assertEquals(b, mine.getJSONArray("activeCircleList").getJSONObject(0).getString("id"));
        assertEquals(a, mine.getJSONArray("unactiveCircleList").getJSONObject(0).getString("id"));

        JSONObject del = new JSONObject();
        del.put("circlesID", new String[]{a});
        post("/api/v1/circle/deleteCircles", cookie, del);
        // Deleting circle a must leave no inactive circle, and the circle's own page must then
        // report joined as false.
        mine = get("/api/v2/circle/myCirclesList", cookie).json().getJSONObject("result");
        assertTrue(mine.getJSONArray("unactiveCircleList").isEmpty());
        assertFalse(get("/api/v1/circle?id=" + a, cookie).json().getJSONObject("result").getBooleanValue("joined"));
        // a guest cannot join
        assertEquals(401, post("/api/v1/circle/addCircles", null, add).json().getIntValue("code"));
    }

    @Test
    public void nicknameTakenByAnotherUserIs404() throws Exception {
        String first = registerAndLogin("13800000005", "secret5");
        String second = registerAndLogin("13800000006", "secret6");
        JSONObject profile = new JSONObject();
        profile.put("nickname", "Momo");
        profile.put("sex", 2);
        // Once the first user holds the nickname, checkNickname answers 404 to another user and
        // 200 to the holder. modifyUserInfo with the same name is refused with 404 for the second
        // user.
        assertEquals(200, post("/api/v1/login/modifyUserInfo", first, profile).json().getIntValue("code"));
        assertEquals(404, get("/api/v1/login/checkNickname?nickname=Momo", second).json().getIntValue("code"));
        assertEquals(200, get("/api/v1/login/checkNickname?nickname=Momo", first).json().getIntValue("code"));
        assertEquals(404, post("/api/v1/login/modifyUserInfo", second, profile).json().getIntValue("code"));
    }
}
