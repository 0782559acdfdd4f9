// Stand-in for the app's backend: the in-memory data of the stand-in server (users, sessions and
// tokens, circles, posts with images, comments, likes, follows, collected lists, series, tags,
// topics, letters, notices, uploads). Every answer is computed from what is stored here.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    private static volatile Store instance = new Store();

    public static Store get() {
        return instance;
    }

    /** Drops everything and starts again from the seed data. */
    public static synchronized void reset() {
        instance = new Store();
    }

    /** How long a login token lasts (30 days). */
    public static final long TOKEN_LIFE_MS = 30L * 24 * 3600 * 1000;

    private final AtomicLong seq = new AtomicLong(100000);
    private long clock = 0;

    // ---- accounts
    public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    /** sessionId -> uid */
    public final Map<String, String> sessions = new HashMap<String, String>();
    /** login token -> {uid, expires} */
    public final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
    /** phone-login host accounts: phone -> {phone, passport, captcha, captchaCount, passToken} */
    public final Map<String, JSONObject> phoneAccounts = new LinkedHashMap<String, JSONObject>();
    /** pending SMS codes: phone -> {captcha, time, sent} */
    public final Map<String, JSONObject> captchas = new HashMap<String, JSONObject>();
    /** one-time tokens handed out by the phone-login host: token -> phone */
    public final Map<String, String> passTokens = new HashMap<String, String>();
    /** SMS codes of the mobile-code login: id -> {phoneNumber, code, key} */
    public final Map<String, JSONObject> verifyCodes = new HashMap<String, JSONObject>();
    /** follower uid -> followed uids (in follow order) */
    public final Map<String, LinkedHashSet<String>> follows = new HashMap<String, LinkedHashSet<String>>();

    // ---- content
    public final Map<String, JSONObject> circles = new LinkedHashMap<String, JSONObject>();
    /** uid -> {active:[cid], unactive:[cid]} */
    public final Map<String, JSONObject> memberships = new HashMap<String, JSONObject>();
    public final Map<String, JSONObject> posts = new LinkedHashMap<String, JSONObject>();
    public final Map<String, JSONObject> comments = new LinkedHashMap<String, JSONObject>();
    /** postId -> uids who liked it */
    public final Map<String, LinkedHashSet<String>> postLikes = new HashMap<String, LinkedHashSet<String>>();
    public final Map<String, LinkedHashSet<String>> commentLikes = new HashMap<String, LinkedHashSet<String>>();
    /** series (books): id -> {id, uid, circleID, title, briefIntroduction, imageID, isEnd, tagNames, chapters:[postId]} */
    public final Map<String, JSONObject> series = new LinkedHashMap<String, JSONObject>();
    public final Map<String, LinkedHashSet<String>> seriesSubscribers = new HashMap<String, LinkedHashSet<String>>();
    /** collected lists (G-lists): id -> {id, uid, name, desc, isPrivate, createTime, items:[{postId, comment, time}]} */
    public final Map<String, JSONObject> collects = new LinkedHashMap<String, JSONObject>();
    public final Map<String, LinkedHashSet<String>> collectFollowers = new HashMap<String, LinkedHashSet<String>>();
    public final Map<String, LinkedHashSet<String>> collectSupporters = new HashMap<String, LinkedHashSet<String>>();
    /** topic (subject) post id -> uids following it */
    public final Map<String, LinkedHashSet<String>> topicFollowers = new HashMap<String, LinkedHashSet<String>>();
    /** letters: id -> {id, fromUid, toUid, content, time, read} */
    public final Map<String, JSONObject> letters = new LinkedHashMap<String, JSONObject>();
    /** notices: id -> {id, uid, type, ...} (comment, like, collect, follow and system notices) */
    public final Map<String, JSONObject> notices = new LinkedHashMap<String, JSONObject>();
    public final List<JSONObject> reports = new ArrayList<JSONObject>();
    /** push registrations: regId -> {uid, regId, deviceid, version, os, ...} */
    public final Map<String, JSONObject> pushRegistrations = new LinkedHashMap<String, JSONObject>();
    /** NOS upload tokens handed out by genToken.api: token -> the object name it may write */
    public final Map<String, String> nosTokens = new HashMap<String, String>();
    /** promotional push id -> who opened it */
    public final Map<String, LinkedHashSet<String>> spreadViews = new HashMap<String, LinkedHashSet<String>>();
    public final List<JSONObject> feedback = new ArrayList<JSONObject>();
    public final List<JSONObject> logs = new ArrayList<JSONObject>();

    // ---- uploads: id -> {id, type, contentType, uid, size, time}; bytes kept apart
    public final Map<String, JSONObject> uploads = new LinkedHashMap<String, JSONObject>();
    public final Map<String, byte[]> uploadData = new HashMap<String, byte[]>();

    // ---- system
    /** channelCode ("" = every channel) -> system config */
    public final Map<String, JSONObject> configs = new HashMap<String, JSONObject>();
    /** launch images, the latest stored one is shown */
    public final List<JSONObject> launchImages = new ArrayList<JSONObject>();
    /** released app versions: {versionName, versionCode, updateDesc, downloadUrl, forceUpdate, channelCode} */
    public final List<JSONObject> releases = new ArrayList<JSONObject>();
    /** hybrid modules: id -> {id, version, url, ...} */
    public final Map<String, JSONObject> hybridModules = new LinkedHashMap<String, JSONObject>();
    /** promotional activities and thematic items */
    public final List<JSONObject> activities = new ArrayList<JSONObject>();
    /** songs the song search finds */
    public final List<JSONObject> songs = new ArrayList<JSONObject>();
    /** the authorization description text */
    public String authorizationDescription;
    /** print SDK data (products, orders, coupons, addresses) keyed by kind */
    public final Map<String, Map<String, JSONObject>> print = new HashMap<String, Map<String, JSONObject>>();

    public Store() {
        Seed.fill(this);
    }

    // ------------------------------------------------------------------ ids, time
    public synchronized String nextId() {
        return String.valueOf(seq.incrementAndGet());
    }

    /** Strictly increasing milliseconds, so items made in the same millisecond keep their order. */
    public synchronized long now() {
        long t = System.currentTimeMillis();
        clock = Math.max(clock + 1, t);
        return clock;
    }

    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String randomToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ------------------------------------------------------------------ users and login
    public synchronized JSONObject createUser(String nickname) {
        JSONObject u = new JSONObject(true);
        String uid = nextId();
        u.put("uid", uid);
        u.put("nickname", nickname);
        u.put("avatarID", "");
        u.put("sex", 0);
        u.put("prov", "");
        u.put("city", "");
        u.put("intro", "");
        u.put("createTime", now());
        u.put("firstLogin", true);
        u.put("watermarkEnabled", 1);
        u.put("authorizedEnabled", 0);
        u.put("atFriendRemind", 0);
        u.put("bindings", new JSONObject());
        users.put(uid, u);
        JSONObject m = new JSONObject();
        m.put("active", new JSONArray());
        m.put("unactive", new JSONArray());
        memberships.put(uid, m);
        return u;
    }

    public synchronized JSONObject user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public synchronized JSONObject findUserBy(String key, String value) {
        if (value == null) return null;
        for (JSONObject u : users.values()) if (value.equals(u.getString(key))) return u;
        return null;
    }

    public synchronized JSONObject findUserByNickname(String nickname) {
        if (nickname == null) return null;
        for (JSONObject u : users.values()) if (nickname.equalsIgnoreCase(u.getString("nickname"))) return u;
        return null;
    }

    /** Starts a session and a token for the user; the caller turns them into Set-Cookie headers. */
    public synchronized String[] login(String uid) {
        String session = randomToken();
        String token = randomToken();
        sessions.put(session, uid);
        JSONObject t = new JSONObject();
        t.put("uid", uid);
        t.put("expires", System.currentTimeMillis() + TOKEN_LIFE_MS);
        tokens.put(token, t);
        return new String[]{session, token, String.valueOf(t.getLongValue("expires"))};
    }

    /** The user that the Cookie header names (token first, since it outlives the session). */
    public synchronized JSONObject userOf(Map<String, String> cookies) {
        String token = cookies.get("token");
        if (token != null) {
            JSONObject t = tokens.get(token);
            if (t != null && t.getLongValue("expires") > System.currentTimeMillis()) return users.get(t.getString("uid"));
        }
        String session = cookies.get("sessionId");
        if (session != null && sessions.containsKey(session)) return users.get(sessions.get(session));
        return null;
    }

    public synchronized LinkedHashSet<String> followsOf(String uid) {
        LinkedHashSet<String> s = follows.get(uid);
        if (s == null) {
            s = new LinkedHashSet<String>();
            follows.put(uid, s);
        }
        return s;
    }

    public synchronized List<String> fansOf(String uid) {
        List<String> out = new ArrayList<String>();
        for (Map.Entry<String, LinkedHashSet<String>> e : follows.entrySet()) if (e.getValue().contains(uid)) out.add(e.getKey());
        return out;
    }

    public synchronized boolean isFollowing(String follower, String followed) {
        return follower != null && follows.containsKey(follower) && follows.get(follower).contains(followed);
    }

    // ------------------------------------------------------------------ circles
    public synchronized JSONObject addCircle(String name, String intro, String imageID) {
        JSONObject c = new JSONObject(true);
        String id = nextId();
        c.put("id", id);
        c.put("name", name);
        c.put("intro", intro);
        c.put("announcement", "");
        c.put("imageID", imageID);
        c.put("backgroundImageID", imageID);
        c.put("type", 0);
        c.put("createTime", now());
        c.put("updateTime", c.getLongValue("createTime"));
        c.put("visitCount", 0);
        circles.put(id, c);
        return c;
    }

    public synchronized JSONArray activeCircles(String uid) {
        JSONObject m = memberships.get(uid);
        return m == null ? new JSONArray() : m.getJSONArray("active");
    }

    public synchronized JSONArray unactiveCircles(String uid) {
        JSONObject m = memberships.get(uid);
        return m == null ? new JSONArray() : m.getJSONArray("unactive");
    }

    public synchronized List<String> joinedCircles(String uid) {
        List<String> out = new ArrayList<String>();
        for (Object o : activeCircles(uid)) out.add(String.valueOf(o));
        for (Object o : unactiveCircles(uid)) out.add(String.valueOf(o));
        return out;
    }

    public synchronized boolean isMember(String uid, String cid) {
        return uid != null && joinedCircles(uid).contains(cid);
    }

    public synchronized void joinCircle(String uid, String cid) {
        if (!circles.containsKey(cid) || isMember(uid, cid)) return;
        if (!memberships.containsKey(uid)) {
            JSONObject m = new JSONObject();
            m.put("active", new JSONArray());
            m.put("unactive", new JSONArray());
            memberships.put(uid, m);
        }
        activeCircles(uid).add(cid);
    }

    public synchronized boolean leaveCircle(String uid, String cid) {
        boolean a = activeCircles(uid).remove(cid);
        boolean b = unactiveCircles(uid).remove(cid);
        return a || b;
    }

    public synchronized List<String> membersOf(String cid) {
        List<String> out = new ArrayList<String>();
        for (String uid : memberships.keySet()) if (isMember(uid, cid)) out.add(uid);
        return out;
    }

    public synchronized List<JSONObject> postsOfCircle(String cid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : posts.values()) if (cid.equals(p.getString("circleID")) && !p.getBooleanValue("deleted")) out.add(p);
        return out;
    }

    // ------------------------------------------------------------------ posts
    /** Post types as the app numbers them: 0 picture, 1 article, 2 illustration, 3 cosplay, 7 topic, 8 follow-topic. */
    public synchronized JSONObject addPost(String uid, String circleID, int type, String title, String richText,
                                           List<String> imagesID, List<String> tagNames) {
        JSONObject p = new JSONObject(true);
        String id = nextId();
        long t = now();
        p.put("id", id);
        p.put("uid", uid);
        p.put("circleID", circleID == null ? "" : circleID);
        p.put("type", type);
        p.put("title", title == null ? "" : title);
        p.put("richText", richText == null ? "" : richText);
        p.put("imagesID", imagesID == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(imagesID)));
        p.put("tagNames", tagNames == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(tagNames)));
        p.put("createTime", t);
        p.put("updateTime", t);
        p.put("copyrighted", false);
        p.put("viewCount", 0);
        posts.put(id, p);
        JSONObject c = circles.get(p.getString("circleID"));
        if (c != null) c.put("updateTime", t);
        return p;
    }

    public synchronized JSONObject post(String id) {
        JSONObject p = id == null ? null : posts.get(id);
        return p == null || p.getBooleanValue("deleted") ? null : p;
    }

    public synchronized List<JSONObject> livePosts() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : posts.values()) if (!p.getBooleanValue("deleted")) out.add(p);
        return out;
    }

    public synchronized LinkedHashSet<String> likesOf(String postId) {
        LinkedHashSet<String> s = postLikes.get(postId);
        if (s == null) {
            s = new LinkedHashSet<String>();
            postLikes.put(postId, s);
        }
        return s;
    }

    public synchronized List<JSONObject> commentsOf(String postId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : comments.values()) if (postId.equals(c.getString("postID")) && !c.getBooleanValue("deleted")) out.add(c);
        return out;
    }

    public static <T> LinkedHashSet<String> setOf(Map<String, LinkedHashSet<String>> map, String key) {
        LinkedHashSet<String> s = map.get(key);
        if (s == null) {
            s = new LinkedHashSet<String>();
            map.put(key, s);
        }
        return s;
    }

    // ------------------------------------------------------------------ notices
    /**
     * A notice for uid: kind "comment", "like", "collect", "follow", "letter", "system" or "circle".
     * Nothing is stored when a user acts on their own things.
     */
    public synchronized JSONObject notify(String uid, String kind, String fromUid, JSONObject data) {
        if (uid == null || uid.equals(fromUid)) return null;
        JSONObject n = new JSONObject(true);
        n.put("id", nextId());
        n.put("uid", uid);
        n.put("kind", kind);
        n.put("fromUid", fromUid);
        n.put("time", now());
        n.put("read", false);
        if (data != null) n.putAll(data);
        notices.put(n.getString("id"), n);
        return n;
    }

    public synchronized List<JSONObject> noticesOf(String uid, String... kinds) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        List<String> k = java.util.Arrays.asList(kinds);
        for (JSONObject n : notices.values()) if (uid.equals(n.getString("uid")) && k.contains(n.getString("kind"))) out.add(n);
        Collections.reverse(out);
        return out;
    }

    // ------------------------------------------------------------------ uploads
    public synchronized JSONObject addUpload(byte[] data, String contentType, String type, String uid) {
        return addUpload("img" + nextId(), data, contentType, type, uid);
    }

    /** Stores an upload under a given id (the NOS uploader names its objects itself). */
    public synchronized JSONObject addUpload(String id, byte[] data, String contentType, String type, String uid) {
        JSONObject u = new JSONObject(true);
        u.put("id", id);
        u.put("type", type);
        u.put("contentType", contentType == null ? "application/octet-stream" : contentType);
        u.put("uid", uid);
        u.put("size", data.length);
        u.put("time", now());
        int[] wh = Images.size(data);
        u.put("width", wh[0]);
        u.put("height", wh[1]);
        uploads.put(id, u);
        uploadData.put(id, data);
        return u;
    }

    /**
     * Publishes a hybrid module zip: the update check then offers it to apps with an older
     * version, and its url (any host, path ending in the file name) serves the bytes.
     */
    public synchronized JSONObject addHybridModule(String appid, int version, byte[] zip) {
        JSONObject up = addUpload(zip, "application/zip", "hybird", null);
        JSONObject m = new JSONObject(true);
        m.put("appid", appid);
        m.put("version", version);
        m.put("fileName", appid + "_" + version + ".zip");
        m.put("url", "http://app.example/hybird/" + m.getString("fileName"));
        m.put("uploadId", up.getString("id"));
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(zip)) sb.append(String.format("%02x", b));
            m.put("md5", sb.toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        hybridModules.put(appid, m);
        return m;
    }

    // ------------------------------------------------------------------ helpers
    /** Sorts newest first by the given long field. */
    public static void newestFirst(List<JSONObject> list, final String field) {
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue(field), a.getLongValue(field));
            }
        });
    }

    /** The items after the one whose idField equals cursor (all when cursor is blank or unknown), at most count. */
    public static List<JSONObject> after(List<JSONObject> list, String idField, String cursor, int count) {
        int start = 0;
        if (cursor != null && !cursor.isEmpty() && !"0".equals(cursor) && !"null".equals(cursor)) {
            for (int i = 0; i < list.size(); i++) {
                if (cursor.equals(list.get(i).getString(idField))) {
                    start = i + 1;
                    break;
                }
            }
        }
        return page(list, start, count);
    }

    /** Items strictly older than the given time (all when time <= 0), at most count. */
    public static List<JSONObject> before(List<JSONObject> newestFirst, String timeField, long time, int count) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : newestFirst) {
            if (time <= 0 || o.getLongValue(timeField) < time) out.add(o);
        }
        return page(out, 0, count);
    }

    public static <T> List<T> page(List<T> list, int offset, int count) {
        if (offset < 0) offset = 0;
        if (count <= 0) count = Integer.MAX_VALUE;
        if (offset >= list.size()) return new ArrayList<T>();
        long end = Math.min((long) list.size(), (long) offset + count);
        return new ArrayList<T>(list.subList(offset, (int) end));
    }

    public static JSONArray arr(Collection<?> c) {
        return new JSONArray(new ArrayList<Object>(c));
    }

    public synchronized Map<String, JSONObject> printKind(String kind) {
        Map<String, JSONObject> m = print.get(kind);
        if (m == null) {
            m = new LinkedHashMap<String, JSONObject>();
            print.put(kind, m);
        }
        return m;
    }

    public static boolean containsIgnoreCase(String hay, String needle) {
        return hay != null && needle != null && hay.toLowerCase().contains(needle.toLowerCase());
    }

    public static Set<String> tagsOf(JSONObject p) {
        Set<String> out = new LinkedHashSet<String>();
        JSONArray a = p.getJSONArray("tagNames");
        if (a != null) for (Object o : a) if (o != null && !String.valueOf(o).isEmpty()) out.add(String.valueOf(o));
        return out;
    }
}
