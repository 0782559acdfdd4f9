// Stand-in for the app's backend, part "start / base": system config, launch image, upgrade
// check, hybrid module updates, promotional activities, log upload, image upload and the image
// CDN (uploads served back by id), and the shared circle requests (add, delete, list, all, one).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StartHandlers {
    private StartHandlers() {
    }

    /** The image CDN: any GET whose last path segment is a stored upload id answers its bytes (query ignored). */
    public static final Router.Handler IMAGE = new Router.Handler() {
        public Object handle(Req r) {
            Store s = Store.get();
            String p = r.path;
            String last = p.substring(p.lastIndexOf('/') + 1);
            int dot = last.indexOf('.');
            byte[] data;
            JSONObject meta;
            synchronized (s) {
                // the id as named ("nos1.jpg"), else without an extension the URL added ("img1.webp")
                String id = s.uploads.containsKey(last) || dot <= 0 ? last : last.substring(0, dot);
                data = s.uploadData.get(id);
                meta = s.uploads.get(id);
            }
            if (data == null) {
                // a hybrid module's zip by its file name
                synchronized (s) {
                    for (JSONObject m : s.hybridModules.values()) {
                        if (last.equals(m.getString("fileName"))) return Resp.bytes(s.uploadData.get(m.getString("uploadId")), "application/zip");
                    }
                }
                return Resp.http(404, "not found: /" + p);
            }
            return Resp.bytes(data, meta.getString("contentType"));
        }
    };

    public static void register(Router r) {
        // system config, per channel (falls back to the config for every channel)
        r.on("GET", "api/v1/system/config", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject c = s.configs.get(q.str("channelCode", ""));
                    return c != null ? c : s.configs.get("");
                }
            }
        });

        // the latest stored launch image (null when none is stored)
        r.on("GET", "api/v1/login/launchImage", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    return s.launchImages.isEmpty() ? null : s.launchImages.get(s.launchImages.size() - 1);
                }
            }
        });

        // upgrade check: the newest release for the platform/channel against the sent version
        r.on("GET", "api/v1/user/upgrade", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String current = q.str("currentVersion", "0");
                String channel = q.str("channelCode", "");
                JSONObject best = null;
                synchronized (s) {
                    for (JSONObject rel : s.releases) {
                        String ch = rel.getString("channelCode");
                        if (ch != null && !ch.isEmpty() && !ch.equals(channel)) continue;
                        if (compareVersions(rel.getString("versionName"), current) <= 0) continue;
                        if (best == null || compareVersions(rel.getString("versionName"), best.getString("versionName")) > 0) best = rel;
                    }
                }
                JSONObject o = new JSONObject(true);
                o.put("hasNewVersion", best == null ? 0 : 1);
                o.put("forceUpdate", best == null ? 0 : best.getIntValue("forceUpdate"));
                o.put("newVersionName", best == null ? current : best.getString("versionName"));
                o.put("updateDesc", best == null ? "" : best.getString("updateDesc"));
                o.put("downloadUrl", best == null ? "" : best.getString("downloadUrl"));
                return o;
            }
        });

        // hybrid modules newer than the versions the app has
        r.on("POST", "api/v1/hybird/update", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                JSONArray have = q.array("hybirdList");
                JSONArray out = new JSONArray();
                synchronized (s) {
                    for (JSONObject m : s.hybridModules.values()) {
                        int local = -1;
                        for (Object o : have) {
                            JSONObject h = (JSONObject) o;
                            if (m.getString("appid").equals(h.getString("appid"))) local = h.getIntValue("version");
                        }
                        if (m.getIntValue("version") > local) {
                            JSONObject v = new JSONObject(true);
                            v.put("appid", m.getString("appid"));
                            v.put("version", m.getIntValue("version"));
                            v.put("url", m.getString("url"));
                            v.put("MD5", m.getString("md5"));
                            out.add(v);
                        }
                    }
                }
                return out;
            }
        });

        // the promotional activity that is live now (null when none)
        r.on("GET", "api/v1/user/activity", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                long now = System.currentTimeMillis();
                synchronized (s) {
                    for (int i = s.activities.size() - 1; i >= 0; i--) {
                        JSONObject a = s.activities.get(i);
                        if (a.getLongValue("startTime") <= now && (a.getLongValue("endTime") == 0 || a.getLongValue("endTime") > now)) return a;
                    }
                }
                return null;
            }
        });

        r.on("POST", "api/v1/log/upload", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                Req.Part f = q.file("file");
                JSONObject log = new JSONObject(true);
                synchronized (s) {
                    log.put("id", s.nextId());
                    log.put("uid", q.uid());
                    log.put("comment", q.str("comment"));
                    log.put("size", f == null ? 0 : f.data.length);
                    log.put("time", s.now());
                    s.logs.add(log);
                }
                return log;
            }
        });

        // crash reports (form-encoded text); kept with the logs
        r.on("POST", "uploadCrashLogInfo.do", new Router.Handler() {
            public Object handle(Req q) throws Exception {
                Store s = Store.get();
                JSONObject log = new JSONObject(true);
                synchronized (s) {
                    log.put("id", s.nextId());
                    log.put("kind", "crash");
                    log.put("content", new String(q.rawBody, "UTF-8"));
                    log.put("time", s.now());
                    s.logs.add(log);
                }
                return log;
            }
        });

        // image upload: stores the file part and answers its id
        Router.Handler upload = new Router.Handler() {
            public Object handle(Req q) {
                Req.Part f = q.file("file");
                if (f == null || f.data.length == 0) throw new ApiError(412, "no image in the request");
                String type = q.str("type", "postPic");
                String ctype = f.contentType;
                if (ctype == null || !ctype.startsWith("image/") || "image/".equals(ctype)) ctype = sniff(f.data);
                JSONObject u = Store.get().addUpload(f.data, ctype, type, q.uid());
                JSONObject o = new JSONObject(true);
                o.put("id", u.getString("id"));
                o.put("imageID", u.getString("id"));
                o.put("width", u.getIntValue("width"));
                o.put("height", u.getIntValue("height"));
                o.put("size", u.getIntValue("size"));
                return o;
            }
        };
        r.onAuth("POST,PUT", "api/v1/image/upload", upload);
        r.on("POST,PUT", "api/v1/image/anoUpload", upload);

        // push registration: the body is one URL-encoded JSON text {uid?, regId, deviceid, ...}
        r.on("POST", "api/v1/mipushi/register", new Router.Handler() {
            public Object handle(Req q) throws Exception {
                String text = java.net.URLDecoder.decode(new String(q.rawBody, "UTF-8"), "UTF-8").trim();
                JSONObject reg = text.startsWith("{") ? com.alibaba.fastjson.JSON.parseObject(text) : q.body;
                String regId = reg.getString("regId");
                if (regId == null || regId.isEmpty()) throw new ApiError(412, "no regId");
                Store s = Store.get();
                synchronized (s) {
                    reg.put("time", s.now());
                    s.pushRegistrations.put(regId, reg);
                }
                return null;
            }
        });

        // a promotional push was opened: counts each user (or guest device) once per push id
        r.on("GET", "api/v1/message/spreadView", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String id = q.str("id", "");
                if (id.isEmpty()) throw new ApiError(412, "no push id");
                String who = q.uid() != null ? q.uid() : q.header("X-Pid") != null ? q.header("X-Pid") : "guest";
                synchronized (s) {
                    Store.setOf(s.spreadViews, id).add(who);
                    return Store.setOf(s.spreadViews, id).size();
                }
            }
        });

        // comments of a topic for its web page: {commentList, commentNum, pageId (last id), hasMore}, newest first after pageId
        r.on("GET", "api/v1/subject/comments", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = s.post(q.str("postId"));
                    if (p == null) throw new ApiError(404, "post not found or deleted");
                    List<JSONObject> list = s.commentsOf(p.getString("id"));
                    Collections.reverse(list);
                    List<JSONObject> page = Store.after(list, "id", q.str("pageId"), q.intv("pageCount", 10));
                    JSONArray out = new JSONArray();
                    for (JSONObject c : page) {
                        JSONObject v = Views.comment(s, c, q.uid());
                        v.put("postId", c.getString("postID"));
                        v.put("userID", c.getString("uid"));
                        out.add(v);
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("commentList", out);
                    o.put("commentNum", list.size());
                    o.put("pageId", page.isEmpty() ? "" : page.get(page.size() - 1).getString("id"));
                    o.put("hasMore", !page.isEmpty() && list.indexOf(page.get(page.size() - 1)) < list.size() - 1);
                    return o;
                }
            }
        });

        // ---- circles shared by several parts
        r.on("GET", "api/v1/circle/all", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                long since = q.longv("timestamp", 0);
                synchronized (s) {
                    List<JSONObject> all = new ArrayList<JSONObject>();
                    for (JSONObject c : s.circles.values()) if (c.getLongValue("updateTime") > since || since <= 0) all.add(c);
                    sortByName(all);
                    JSONArray list = Views.circles(s, all, q.uid());
                    JSONObject o = new JSONObject(true);
                    // RecommendedCirclesModel reads circlesList, AllCirclesModel the same list with its time
                    o.put("circlesList", list);
                    o.put("circles", list);
                    o.put("timestamp", s.now());
                    JSONArray deleted = new JSONArray();
                    o.put("deletedCircles", deleted);
                    return o;
                }
            }
        });

        r.on("GET", "api/v1/circle", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject c = s.circles.get(q.str("id"));
                    if (c == null) throw new ApiError(404, "circle not found");
                    c.put("visitCount", c.getIntValue("visitCount") + 1);
                    return Views.circle(s, c, q.uid());
                }
            }
        });

        r.onAuth("POST", "api/v1/circle/addCircles", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                List<String> ids = q.list("circlesID");
                synchronized (s) {
                    for (String id : ids) if (!s.circles.containsKey(id)) throw new ApiError(404, "circle not found: " + id);
                    for (String id : ids) s.joinCircle(q.uid(), id);
                }
                return null;
            }
        });

        r.onAuth("POST", "api/v1/circle/deleteCircles", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                List<String> ids = q.list("circlesID");
                JSONArray left = new JSONArray();
                synchronized (s) {
                    for (String id : ids) if (s.leaveCircle(q.uid(), id)) left.add(id);
                    JSONObject o = new JSONObject(true);
                    o.put("circlesID", left);
                    o.put("count", left.size());
                    return o;
                }
            }
        });

        r.onAuth("GET", "api/v2/circle/myCirclesList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject o = new JSONObject(true);
                    o.put("activeCircleList", circleList(s, s.activeCircles(q.uid()), q.uid()));
                    o.put("unactiveCircleList", circleList(s, s.unactiveCircles(q.uid()), q.uid()));
                    return o;
                }
            }
        });

        r.onAuth("POST", "api/v2/circle/resetCircleList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                List<String> active = q.list("activeCircleList");
                List<String> unactive = q.list("unactiveCircleList");
                synchronized (s) {
                    List<String> joined = s.joinedCircles(q.uid());
                    JSONArray a = new JSONArray();
                    JSONArray u = new JSONArray();
                    for (String id : active) if (joined.contains(id) && !a.contains(id)) a.add(id);
                    for (String id : unactive) if (joined.contains(id) && !a.contains(id) && !u.contains(id)) u.add(id);
                    // circles the lists leave out keep their place at the end of the inactive list
                    for (String id : joined) if (!a.contains(id) && !u.contains(id)) u.add(id);
                    s.memberships.get(q.uid()).put("active", a);
                    s.memberships.get(q.uid()).put("unactive", u);
                }
                return null;
            }
        });

        // circles a user is active in (most posts by them first)
        r.on("GET", "api/v1/circle/activeCircles", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                final String uid = q.str("uid", q.uid());
                int count = q.intv("count", 4);
                synchronized (s) {
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    for (String cid : s.joinedCircles(uid)) if (s.circles.containsKey(cid)) list.add(s.circles.get(cid));
                    final Store st = s;
                    Collections.sort(list, new Comparator<JSONObject>() {
                        public int compare(JSONObject a, JSONObject b) {
                            return postsBy(st, uid, b.getString("id")) - postsBy(st, uid, a.getString("id"));
                        }
                    });
                    return Views.circles(s, Store.page(list, 0, count), q.uid());
                }
            }
        });
    }

    static int postsBy(Store s, String uid, String cid) {
        int n = 0;
        for (JSONObject p : s.postsOfCircle(cid)) if (p.getString("uid").equals(uid)) n++;
        return n;
    }

    static JSONArray circleList(Store s, JSONArray ids, String viewer) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            JSONObject c = s.circles.get(String.valueOf(id));
            if (c != null) out.add(Views.circle(s, c, viewer));
        }
        return out;
    }

    static void sortByName(List<JSONObject> list) {
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return a.getString("name").compareToIgnoreCase(b.getString("name"));
            }
        });
    }

    static String sniff(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) return "image/jpeg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 12 && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') return "image/webp";
        return "application/octet-stream";
    }

    /** Compares dotted versions numerically ("2.10.0" > "2.9.1"); non-digits are ignored. */
    public static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).replaceAll("[^0-9.]", "").split("\\.");
        String[] y = (b == null ? "0" : b).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }
}
