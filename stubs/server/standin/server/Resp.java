// Stand-in for the app's backend: one answer of the stand-in server, with the envelopes the app
// parses ({code,msg,result} for the API, {status,desc,...} for the phone-login host).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Resp {
    public int httpStatus = 200;
    public String contentType = "application/json;charset=UTF-8";
    public byte[] body = new byte[0];
    /** One Set-Cookie header each. */
    public final List<String> cookies = new ArrayList<String>();

    public static Resp json(Object o) {
        Resp r = new Resp();
        r.body = JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** {code:200,msg:"success",result} */
    public static Resp ok(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("code", 200);
        o.put("msg", "success");
        o.put("result", result);
        return json(o);
    }

    public static Resp ok() {
        return ok(null);
    }

    /** {code,msg} with an error code (401 relogin, 404/412 errors, or a job's own code). */
    public static Resp err(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return json(o);
    }

    /** The phone-login host's envelope: {status,desc} plus the given fields at top level. */
    public static Resp status(int status, String desc, JSONObject fields) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("desc", desc);
        if (fields != null) o.putAll(fields);
        return json(o);
    }

    public static Resp bytes(byte[] data, String type) {
        Resp r = new Resp();
        r.body = data;
        r.contentType = type;
        return r;
    }

    public static Resp http(int status, String text) {
        Resp r = new Resp();
        r.httpStatus = status;
        r.contentType = "text/plain;charset=UTF-8";
        r.body = text.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    public Resp cookie(String c) {
        cookies.add(c);
        return this;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
