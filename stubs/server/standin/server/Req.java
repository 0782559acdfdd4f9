// Stand-in for the app's backend: one parsed HTTP request as the stand-in server sees it
// (method, normalised path, query, JSON body, multipart parts, cookies, the signed-in user).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
    /** One multipart part: a text field (data as UTF-8) or a file (filename and content type set). */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    /** Path without leading slash and with runs of slashes collapsed: "api/v1/circle/all". */
    public final String path;
    public final String rawQuery;
    public final Map<String, String> query = new HashMap<String, String>();
    public final Map<String, List<String>> headers;
    public final Map<String, String> cookies = new HashMap<String, String>();
    public final byte[] rawBody;
    /** The JSON body of POST/PUT (empty when there is none or it is not JSON). */
    public JSONObject body = new JSONObject();
    public final Map<String, Part> parts = new HashMap<String, Part>();
    /** The signed-in user found from the cookies, or null. */
    public JSONObject user;

    public Req(String method, String rawPath, String rawQuery, Map<String, List<String>> headers, byte[] rawBody) {
        this.method = method.toUpperCase();
        this.path = normalise(rawPath);
        this.rawQuery = rawQuery;
        this.headers = headers;
        this.rawBody = rawBody == null ? new byte[0] : rawBody;
        parseQuery(rawQuery, query);
        String cookie = header("Cookie");
        if (cookie != null) {
            for (String kv : cookie.split(";")) {
                int i = kv.indexOf('=');
                if (i > 0) cookies.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
            }
        }
        String ctype = header("Content-Type");
        if (this.rawBody.length > 0) {
            if (ctype != null && ctype.toLowerCase().startsWith("multipart/")) {
                parseMultipart(ctype);
            } else {
                String text = new String(this.rawBody, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    try {
                        body = JSON.parseObject(text);
                    } catch (Exception ignored) {
                    }
                } else if (ctype != null && ctype.toLowerCase().contains("x-www-form-urlencoded")) {
                    Map<String, String> form = new HashMap<String, String>();
                    parseQuery(text, form);
                    body.putAll(form);
                }
            }
        }
    }

    static String normalise(String p) {
        if (p == null) return "";
        p = p.replaceAll("/+", "/");
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    public String header(String name) {
        if (headers == null) return null;
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** A parameter from the query, then the JSON body, then the multipart text parts. */
    public String str(String key) {
        if (query.containsKey(key)) return query.get(key);
        if (body.containsKey(key)) {
            Object v = body.get(key);
            return v == null ? null : (v instanceof String ? (String) v : JSON.toJSONString(v));
        }
        Part p = parts.get(key);
        if (p != null && p.filename == null) return p.text();
        return null;
    }

    public boolean has(String key) {
        String v = str(key);
        return v != null && !v.isEmpty() && !"null".equals(v);
    }

    public String str(String key, String def) {
        String v = str(key);
        return v == null || v.isEmpty() || "null".equals(v) ? def : v;
    }

    public int intv(String key, int def) {
        String v = str(key);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long longv(String key, long def) {
        String v = str(key);
        try {
            return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public boolean bool(String key, boolean def) {
        String v = str(key);
        if (v == null || v.isEmpty()) return def;
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** A list parameter: a JSON array in the body, or a comma-separated query value. */
    public List<String> list(String key) {
        List<String> out = new ArrayList<String>();
        Object v = body.get(key);
        if (v instanceof JSONArray) {
            for (Object o : (JSONArray) v) if (o != null) out.add(String.valueOf(o));
            return out;
        }
        String s = str(key);
        if (s == null || s.isEmpty()) return out;
        s = s.trim();
        if (s.startsWith("[")) {
            try {
                for (Object o : JSON.parseArray(s)) if (o != null) out.add(String.valueOf(o));
                return out;
            } catch (Exception ignored) {
            }
        }
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    public JSONArray array(String key) {
        Object v = body.get(key);
        return v instanceof JSONArray ? (JSONArray) v : new JSONArray();
    }

    public String uid() {
        return user == null ? null : user.getString("uid");
    }

    public Part file(String name) {
        Part p = parts.get(name);
        if (p != null && p.filename != null) return p;
        for (Part q : parts.values()) if (q.filename != null) return q;
        return null;
    }

    private void parseMultipart(String ctype) {
        String boundary = null;
        for (String s : ctype.split(";")) {
            s = s.trim();
            if (s.toLowerCase().startsWith("boundary=")) {
                boundary = s.substring(9).trim();
                if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<Integer>();
        for (int i = 0; i + delim.length <= rawBody.length; i++) {
            boolean m = true;
            for (int j = 0; j < delim.length; j++) {
                if (rawBody[i + j] != delim[j]) {
                    m = false;
                    break;
                }
            }
            if (m) {
                marks.add(i);
                i += delim.length - 1;
            }
        }
        for (int k = 0; k + 1 < marks.size(); k++) {
            int start = marks.get(k) + delim.length;
            int end = marks.get(k + 1);
            // skip CRLF after the delimiter; drop the CRLF before the next one
            if (start + 1 < rawBody.length && rawBody[start] == '\r' && rawBody[start + 1] == '\n') start += 2;
            if (end - 2 >= start && rawBody[end - 2] == '\r' && rawBody[end - 1] == '\n') end -= 2;
            int hdrEnd = -1;
            for (int i = start; i + 3 < end; i++) {
                if (rawBody[i] == '\r' && rawBody[i + 1] == '\n' && rawBody[i + 2] == '\r' && rawBody[i + 3] == '\n') {
                    hdrEnd = i;
                    break;
                }
            }
            if (hdrEnd < 0) continue;
            String hdrs = new String(rawBody, start, hdrEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            for (String line : hdrs.split("\r\n")) {
                String low = line.toLowerCase();
                if (low.startsWith("content-disposition:")) {
                    p.name = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (low.startsWith("content-type:")) {
                    p.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int ds = hdrEnd + 4;
            p.data = new byte[Math.max(0, end - ds)];
            System.arraycopy(rawBody, ds, p.data, 0, p.data.length);
            if (p.name != null) parts.put(p.name, p);
        }
    }

    private static String attr(String line, String key) {
        for (String s : line.split(";")) {
            s = s.trim();
            if (s.startsWith(key + "=")) {
                String v = s.substring(key.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public Map<String, String> queryView() {
        return Collections.unmodifiableMap(query);
    }
}
