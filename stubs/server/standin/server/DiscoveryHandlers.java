// Stand-in for the app's backend, part "discovery / tags / topics".
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DiscoveryHandlers {
    private DiscoveryHandlers() {
    }

    /** Post types as the app numbers them (Store.addPost): 1 article, 2 illustration, 3 cosplay, 7 topic. */
    static final int ARTICLE = 1, ILLUSTRATION = 2, COS = 3, TOPIC = 7;
    static final long DAY = 24L * 3600 * 1000;

    public static void register(Router r) {
        // ------------------------------------------------------------ discovery tab, recommend feed
        r.on("GET", "api/v1/discovery", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String me = q.uid();
                    JSONArray infos = new JSONArray();
                    infos.add(info("banner", banners(s, me)));
                    infos.add(info("hotGList", hotGLists(s, 3)));
                    infos.add(info("dadaList", dadaBatch(s, null, me)));
                    JSONObject circles = new JSONObject(true);
                    circles.put("list", hotCircles(s, me, 6));
                    infos.add(info("hotCircle", circles));
                    infos.add(info("recommendList", recommendPage(s, null, null, null, me)));
                    JSONObject o = new JSONObject(true);
                    o.put("version", version(s));
                    o.put("discoverInfos", infos);
                    return o;
                }
            }
        });
        r.on("GET", "api/v1/discover/nextNewRecommend", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    return recommendPage(s, q.str("endCosId", null), q.str("endPicId", null), q.str("endNovelId", null), q.uid());
                }
            }
        });
        // "another batch" of top users, after the last one shown (from the start again at the end)
        r.on("GET", "api/v1/discover/nextNewDada", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    return dadaBatch(s, q.str("lastId", null), q.uid());
                }
            }
        });
        r.on("GET", "api/v1/discover/allHotCircle", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject o = new JSONObject(true);
                    o.put("list", hotCircles(s, q.uid(), Integer.MAX_VALUE));
                    return o;
                }
            }
        });
        r.on("GET", "api/v1/collect/recommendList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    return hotGLists(s, 20);
                }
            }
        });

        // ------------------------------------------------------------ channels: 1 article, 2 illustration, 3 cos
        r.on("GET", "api/v1/discovery/post", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    int type = q.intv("type", ILLUSTRATION);
                    String me = q.uid();
                    JSONObject o = new JSONObject(true);
                    o.put("version", version(s));
                    JSONArray accounts = new JSONArray();
                    for (String uid : popularUids(s, type)) {
                        if (accounts.size() >= 6) break;
                        accounts.add(account(s, uid, type, me));
                    }
                    o.put("remAccounts", accounts);
                    if (type == ARTICLE) {
                        JSONArray novels = new JSONArray();
                        for (JSONObject p : hottest(s, ofType(s, ARTICLE))) {
                            if (novels.size() >= 5) break;
                            novels.add(novel(s, p, me));
                        }
                        o.put("remNovels", novels);
                    }
                    o.put("channelPost", postPage(s, type, null, 20, me));
                    return o;
                }
            }
        });
        r.on("GET", "api/v1/discover/nextPopularPosts", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    return postPage(s, q.intv("type", ILLUSTRATION), q.str("lastId", null), q.intv("pageCount", 20), q.uid());
                }
            }
        });

        // ------------------------------------------------------------ popular creators, subjects
        // type 1 writers, 2 painters, 3 cosers: who received the most likes on that kind of post
        r.on("GET", "api/v1/discover/nextPopularAccounts", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    int type = q.intv("type", ILLUSTRATION);
                    List<String> uids = popularUids(s, type);
                    int from = 0;
                    String last = q.str("lastId", null);
                    if (last != null && uids.contains(last)) from = uids.indexOf(last) + 1;
                    int count = q.intv("pageCount", 20);
                    JSONArray out = new JSONArray();
                    for (String uid : Store.page(uids, from, count)) out.add(account(s, uid, type, q.uid()));
                    JSONObject o = new JSONObject(true);
                    o.put("accounts", out);
                    o.put("hasMore", from + count < uids.size());
                    return o;
                }
            }
        });
        // public collected lists; collectType 0 all, else the kind of post most of the list holds
        r.on("GET", "api/v1/collectChannel/list", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    int filter = q.intv("collectType", 0);
                    List<JSONObject> lists = new ArrayList<JSONObject>();
                    for (JSONObject g : publicLists(s)) if (filter == 0 || listType(s, g) == filter) lists.add(g);
                    List<JSONObject> page = Store.after(lists, "id", q.str("lastId", null), q.intv("pageCount", 20));
                    JSONArray data = new JSONArray();
                    for (JSONObject g : page) {
                        JSONObject o = new JSONObject(true);
                        o.put("id", g.getString("id"));
                        o.put("name", g.getString("name"));
                        o.put("cover", UserPageHandlers.cover(s, g));
                        o.put("num", UserPageHandlers.liveItems(s, g).size());
                        o.put("type", listType(s, g));
                        data.add(o);
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("data", data);
                    o.put("hasMore", !page.isEmpty() && lists.indexOf(page.get(page.size() - 1)) < lists.size() - 1);
                    return o;
                }
            }
        });

        // ------------------------------------------------------------ hot pictures / cos, hot articles
        Router.Handler hotPictures = new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    boolean week = q.path.contains("/week/");
                    int type = q.intv("type", ILLUSTRATION);
                    List<JSONObject> hot = hottest(s, since(s, ofType(s, type), week ? 7 * DAY : DAY));
                    JSONArray out = new JSONArray();
                    for (JSONObject p : Store.page(hot, q.intv("offset", 0), q.intv("count", 20))) out.add(hotPicture(s, p, week, q.uid()));
                    return out;
                }
            }
        };
        r.on("GET", "api/v1/user/discoveryHotPicOrCos", hotPictures);
        r.on("GET", "api/v1/week/user/discoveryHotPicOrCos", hotPictures);
        Router.Handler hotArticles = new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    boolean week = q.path.contains("/week/");
                    List<JSONObject> hot = hottest(s, since(s, ofType(s, ARTICLE), week ? 7 * DAY : DAY));
                    JSONArray out = new JSONArray();
                    for (JSONObject p : Store.page(hot, 0, q.intv("count", 23))) out.add(hotArticle(s, p, q.uid()));
                    return out;
                }
            }
        };
        r.on("GET", "api/v1/user/discoveryHotArticle", hotArticles);
        r.on("GET", "api/v1/week/user/discoveryHotArticle", hotArticles);

        // ------------------------------------------------------------ rankings of illustrations
        // type 0 day, 1 week, 2 month; mark "pre" is the period that ends now, "1" the one before ...
        r.on("GET", "api/v1/rankingList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    int type = q.intv("type", 0);
                    long span = type == 2 ? 30 * DAY : (type == 1 ? 7 * DAY : DAY);
                    String mark = q.str("mark", "pre");
                    int back = "pre".equals(mark) ? 0 : Math.max(0, parseInt(mark));
                    long end = s.now() - back * span;
                    List<JSONObject> inPeriod = new ArrayList<JSONObject>();
                    for (JSONObject p : ofType(s, ILLUSTRATION)) {
                        long t = p.getLongValue("createTime");
                        if (t <= end && t > end - span) inPeriod.add(p);
                    }
                    List<JSONObject> ranked = hottest(s, inPeriod);
                    int offset = q.intv("offset", 0);
                    int limit = Math.max(0, q.intv("limit", 10) - offset);
                    JSONArray rankings = new JSONArray();
                    List<JSONObject> page = Store.page(ranked, offset, limit);
                    for (JSONObject p : page) rankings.add(ranking(s, p, ranked.indexOf(p) + 1, q.uid()));
                    JSONArray marks = new JSONArray();
                    for (int i = 0; i < 3; i++) {
                        JSONObject m = new JSONObject(true);
                        m.put("mark", i == 0 ? "pre" : String.valueOf(i));
                        m.put("markShow", markShow(s.now() - i * span));
                        marks.add(m);
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("currentMarkShow", markShow(end));
                    o.put("rankingMarks", marks);
                    o.put("rankings", rankings);
                    o.put("hasMore", offset + page.size() < ranked.size());
                    return o;
                }
            }
        });

        // ------------------------------------------------------------ search
        r.on("GET", "api/v1/user/discoverySearch", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String kw = q.str("keyword", "").trim();
                    List<JSONObject> circles = new ArrayList<JSONObject>();
                    if (!kw.isEmpty()) for (JSONObject c : s.circles.values()) if (Store.containsIgnoreCase(c.getString("name"), kw)) circles.add(c);
                    List<JSONObject> users = new ArrayList<JSONObject>();
                    if (!kw.isEmpty()) for (JSONObject u : s.users.values()) if (Store.containsIgnoreCase(u.getString("nickname"), kw)) users.add(u);
                    JSONObject o = new JSONObject(true);
                    o.put("circleNum", circles.size());
                    o.put("userNum", users.size());
                    JSONArray cs = new JSONArray();
                    int co = q.intv("circlesOffset", 0);
                    if (co >= 0 && q.intv("circlesCount", 0) > 0) for (JSONObject c : Store.page(circles, co, q.intv("circlesCount", 0))) cs.add(searchCircle(s, c, q.uid()));
                    o.put("circles", cs);
                    JSONArray us = new JSONArray();
                    int uo = q.intv("usersOffset", 0);
                    if (uo >= 0 && q.intv("usersCount", 0) > 0) for (JSONObject u : Store.page(users, uo, q.intv("usersCount", 0))) us.add(searchUser(s, u));
                    o.put("users", us);
                    if (q.has("tagsCount")) {
                        JSONArray tags = new JSONArray();
                        if (!kw.isEmpty()) {
                            for (String t : tagRanking(s, null)) {
                                if (tags.size() >= q.intv("tagsCount", 0)) break;
                                if (Store.containsIgnoreCase(t, kw)) {
                                    JSONObject tag = new JSONObject(true);
                                    tag.put("tagName", t);
                                    tags.add(tag);
                                }
                            }
                        }
                        o.put("tags", tags);
                    }
                    return o;
                }
            }
        });
        // the most used tags, with how many posts use each; a tag that names a circle is locked (pinned first)
        r.on("GET", "api/v1/tag/recommends", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    Map<String, Integer> counts = tagCounts(s, null);
                    JSONArray out = new JSONArray();
                    for (String t : tagRanking(s, null)) {
                        if (out.size() >= 12) break;
                        JSONObject o = new JSONObject(true);
                        o.put("name", t);
                        o.put("count", counts.get(t));
                        o.put("locked", circleNamed(s, t) != null);
                        out.add(o);
                    }
                    return out;
                }
            }
        });

        // ------------------------------------------------------------ tag results
        r.on("GET", "api/v1/tag/searchTagBanner", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject o = new JSONObject(true);
                    JSONObject c = circleNamed(s, q.str("tagName", ""));
                    if (c != null) o.put("circleDetail", Views.circle(s, c, q.uid()));
                    o.put("webLink", "");
                    return o;
                }
            }
        });
        r.on("GET", "api/v1/tag/postListofTag", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    List<JSONObject> posts = new ArrayList<JSONObject>();
                    for (JSONObject p : tagged(s, q.str("tagName", ""))) if (p.getIntValue("type") < TOPIC) posts.add(p);
                    JSONObject o = tagPage(s, q, posts);
                    if (!"v3".equals(q.str("version"))) {
                        // the older screen also shows the circle and the most active users of the tag
                        JSONObject c = circleNamed(s, q.str("tagName", ""));
                        if (c != null) o.put("circleDetail", Views.circle(s, c, q.uid()));
                        JSONArray users = new JSONArray();
                        for (String uid : Store.page(activeUids(s, q.str("tagName", "")), 0, 5)) users.add(activeUser(s, uid, q.str("tagName", ""), q.uid()));
                        o.put("activeUser", users);
                        o.put("webLink", "");
                    }
                    return o;
                }
            }
        });
        r.on("GET", "api/v1/tag/searchTagSubject", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    List<JSONObject> topics = new ArrayList<JSONObject>();
                    for (JSONObject p : tagged(s, q.str("tagName", ""))) if (p.getIntValue("type") == TOPIC) topics.add(p);
                    return tagPage(s, q, topics);
                }
            }
        });
        r.on("GET", "api/v1/tag/activeUserList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String tag = q.str("tagName", "");
                    List<String> uids = activeUids(s, tag);
                    int offset = q.intv("offset", 0), limit = q.intv("limit", 20);
                    JSONArray users = new JSONArray();
                    for (String uid : Store.page(uids, offset, limit)) users.add(activeUser(s, uid, tag, q.uid()));
                    JSONObject o = new JSONObject(true);
                    o.put("activeUser", users);
                    o.put("hasMore", offset + limit < uids.size());
                    return o;
                }
            }
        });

        // ------------------------------------------------------------ topic square, anonymous square
        r.on("GET", "api/v1/topic/subject/square", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String me = q.uid();
                    List<JSONObject> hot = hottest(s, topics(s, false));
                    JSONObject o = new JSONObject(true);
                    JSONArray banner = new JSONArray();
                    for (JSONObject p : hot) {
                        if (banner.size() >= 5) break;
                        if (p.getJSONArray("imagesID").isEmpty()) continue;
                        JSONObject b = new JSONObject(true);
                        b.put("imgId", p.getJSONArray("imagesID").getString(0));
                        b.put("link", p.getString("id"));
                        b.put("linkType", 5);
                        b.put("rescourceName", p.getString("title"));
                        banner.add(b);
                    }
                    o.put("banner", banner);
                    JSONArray rec = new JSONArray();
                    for (JSONObject p : Store.page(hot, 0, 3)) rec.add(squareTopic(s, p, me, true));
                    o.put("recommendList", rec);
                    List<JSONObject> anon = topics(s, true);
                    if (!anon.isEmpty()) {
                        JSONObject a = squareTopic(s, latestFirst(s, anon).get(0), me, false);
                        a.remove("author");
                        a.remove("subSubjects");
                        o.put("anonymous", a);
                    }
                    JSONArray tags = new JSONArray();
                    Map<String, Integer> n = new HashMap<String, Integer>();
                    for (JSONObject p : topics(s, false)) for (String t : Store.tagsOf(p)) n.put(t, (n.containsKey(t) ? n.get(t) : 0) + 1);
                    for (String t : byCount(n)) {
                        if (tags.size() >= 10) break;
                        tags.add(topicTag(t));
                    }
                    o.put("recommendTags", tags);
                    return o;
                }
            }
        });
        // tabType 0 latest (by last reply), 1 hottest, 2 the topics I follow; tagId keeps one tag
        r.on("GET", "api/v1/topic/all/list", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String me = q.uid();
                    int tab = q.intv("tabType", 0);
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    for (JSONObject p : topics(s, false)) {
                        if (q.has("tagId") && !Store.tagsOf(p).contains(q.str("tagId"))) continue;
                        if (tab == 2 && (me == null || !Store.setOf(s.topicFollowers, p.getString("id")).contains(me))) continue;
                        list.add(p);
                    }
                    list = tab == 1 ? hottest(s, list) : latestFirst(s, list);
                    int limit = q.intv("limit", 20);
                    List<JSONObject> page;
                    if (q.has("lastId")) {
                        page = Store.after(list, "id", q.str("lastId"), limit);
                    } else if (q.has("lastEditTime")) {
                        long before = q.longv("lastEditTime", Long.MAX_VALUE);
                        page = new ArrayList<JSONObject>();
                        for (JSONObject p : list) if (page.size() < limit && lastEdit(s, p) < before) page.add(p);
                    } else {
                        page = Store.page(list, 0, limit);
                    }
                    JSONArray out = new JSONArray();
                    for (JSONObject p : page) out.add(squareTopic(s, p, me, false));
                    JSONObject o = new JSONObject(true);
                    o.put("topicList", out);
                    o.put("hasMore", !page.isEmpty() && list.indexOf(page.get(page.size() - 1)) < list.size() - 1);
                    return o;
                }
            }
        });
        r.on("GET", "api/v1/anonymous/square", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    List<JSONObject> list = latestFirst(s, topics(s, true));
                    long before = q.longv("lastEditTime", Long.MAX_VALUE);
                    int count = q.intv("count", 20);
                    List<JSONObject> page = new ArrayList<JSONObject>();
                    for (JSONObject p : list) if (page.size() < count && lastEdit(s, p) < before) page.add(p);
                    JSONArray out = new JSONArray();
                    for (JSONObject p : page) out.add(anonymousTopic(s, p));
                    JSONObject o = new JSONObject(true);
                    o.put("topicList", out);
                    o.put("lastEditTime", page.isEmpty() ? -1 : lastEdit(s, page.get(page.size() - 1)));
                    o.put("funTxt", list.size() + " anonymous topics");
                    o.put("hasMore", !page.isEmpty() && list.indexOf(page.get(page.size() - 1)) < list.size() - 1);
                    return o;
                }
            }
        });

        // ------------------------------------------------------------ the older discovery page
        // itemType 0 banners, 1 hot circles, 2 new circles, 3 hot lists, 4 hot users, 5 hot and 6 new pictures/cos
        r.on("GET", "api/v1/discovery/info", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String me = q.uid();
                    JSONArray out = new JSONArray();
                    out.add(oldInfo(0, banners(s, me)));
                    List<JSONObject> circles = new ArrayList<JSONObject>(s.circles.values());
                    JSONArray hot = new JSONArray();
                    for (JSONObject c : Store.page(hotCircleList(s), 0, 6)) hot.add(oldCircle(s, c));
                    out.add(oldInfo(1, hot));
                    Store.newestFirst(circles, "createTime");
                    JSONArray fresh = new JSONArray();
                    for (JSONObject c : Store.page(circles, 0, 6)) fresh.add(oldCircle(s, c));
                    out.add(oldInfo(2, fresh));
                    JSONArray lists = new JSONArray();
                    for (Object o : hotGLists(s, 4)) {
                        JSONObject g = (JSONObject) o;
                        JSONObject d = new JSONObject(true);
                        d.put("id", g.getLongValue("id"));
                        d.put("name", g.getString("name"));
                        d.put("cover", g.getString("cover"));
                        lists.add(d);
                    }
                    out.add(oldInfo(3, lists));
                    JSONArray users = new JSONArray();
                    for (String uid : Store.page(topUids(s), 0, 3)) users.add(hotUser(s, uid, me));
                    out.add(oldInfo(4, users));
                    List<JSONObject> pics = ofType(s, ILLUSTRATION);
                    pics.addAll(ofType(s, COS));
                    JSONArray hotPics = new JSONArray();
                    for (JSONObject p : Store.page(hottest(s, pics), 0, 4)) hotPics.add(cosAndIllustration(s, p, me));
                    out.add(oldInfo(5, hotPics));
                    JSONArray newPics = new JSONArray();
                    for (JSONObject p : Store.page(latestFirst(s, pics), 0, 4)) newPics.add(cosAndIllustration(s, p, me));
                    out.add(oldInfo(6, newPics));
                    return out;
                }
            }
        });
    }

    /** Tag names by how many posts use them (of one user, or of everyone when uid is null). */
    static List<String> tagRanking(Store s, String uid) {
        final Map<String, Integer> n = new HashMap<String, Integer>();
        for (JSONObject p : s.livePosts()) {
            if (uid != null && !uid.equals(p.getString("uid"))) continue;
            for (String t : Store.tagsOf(p)) n.put(t, (n.containsKey(t) ? n.get(t) : 0) + 1);
        }
        List<String> out = new ArrayList<String>(n.keySet());
        Collections.sort(out, new Comparator<String>() {
            public int compare(String a, String b) {
                return n.get(b) - n.get(a);
            }
        });
        return out;
    }

    /** Posts by likes + comments, then newest. */
    static List<JSONObject> hottest(final Store s, List<JSONObject> posts) {
        List<JSONObject> out = new ArrayList<JSONObject>(posts);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int ha = s.likesOf(a.getString("id")).size() + s.commentsOf(a.getString("id")).size();
                int hb = s.likesOf(b.getString("id")).size() + s.commentsOf(b.getString("id")).size();
                if (ha != hb) return hb - ha;
                return Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime"));
            }
        });
        return out;
    }

    // ---------------------------------------------------------------------------------- selections

    static long version(Store s) {
        long v = 0;
        for (JSONObject p : s.posts.values()) v = Math.max(v, p.getLongValue("updateTime"));
        return v;
    }

    static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static List<JSONObject> ofType(Store s, int type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : s.livePosts()) if (p.getIntValue("type") == type && !p.getBooleanValue("anonymous")) out.add(p);
        return out;
    }

    static List<JSONObject> since(Store s, List<JSONObject> posts, long span) {
        long from = s.now() - span;
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : posts) if (p.getLongValue("createTime") > from) out.add(p);
        return out;
    }

    static List<JSONObject> tagged(Store s, String tag) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : s.livePosts()) {
            if (p.getBooleanValue("anonymous") || p.getString("masterPostId") != null) continue;
            for (String t : Store.tagsOf(p)) {
                if (t.equalsIgnoreCase(tag)) {
                    out.add(p);
                    break;
                }
            }
        }
        return out;
    }

    static JSONObject circleNamed(Store s, String name) {
        for (JSONObject c : s.circles.values()) if (c.getString("name").equalsIgnoreCase(name)) return c;
        return null;
    }

    static Map<String, Integer> tagCounts(Store s, String uid) {
        Map<String, Integer> n = new HashMap<String, Integer>();
        for (JSONObject p : s.livePosts()) {
            if (uid != null && !uid.equals(p.getString("uid"))) continue;
            for (String t : Store.tagsOf(p)) n.put(t, (n.containsKey(t) ? n.get(t) : 0) + 1);
        }
        return n;
    }

    static List<String> byCount(final Map<String, Integer> n) {
        List<String> out = new ArrayList<String>(n.keySet());
        Collections.sort(out, new Comparator<String>() {
            public int compare(String a, String b) {
                return n.get(b) - n.get(a);
            }
        });
        return out;
    }

    /** Likes received on the author's posts of one type (all types when type is 0), most first. */
    static List<String> popularUids(Store s, int type) {
        Map<String, Integer> n = new LinkedHashMap<String, Integer>();
        for (JSONObject p : s.livePosts()) {
            if (p.getBooleanValue("anonymous") || (type != 0 && p.getIntValue("type") != type)) continue;
            if (type == 0 && p.getIntValue("type") >= TOPIC) continue;
            String uid = p.getString("uid");
            n.put(uid, (n.containsKey(uid) ? n.get(uid) : 0) + s.likesOf(p.getString("id")).size() + 1);
        }
        return byCount(n);
    }

    static List<String> topUids(Store s) {
        return popularUids(s, 0);
    }

    /** Users who posted under the tag, those with the most such posts first. */
    static List<String> activeUids(Store s, String tag) {
        Map<String, Integer> n = new LinkedHashMap<String, Integer>();
        for (JSONObject p : tagged(s, tag)) {
            String uid = p.getString("uid");
            n.put(uid, (n.containsKey(uid) ? n.get(uid) : 0) + 1);
        }
        return byCount(n);
    }

    static List<JSONObject> hotCircleList(final Store s) {
        List<JSONObject> out = new ArrayList<JSONObject>(s.circles.values());
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int ha = s.membersOf(a.getString("id")).size() + s.postsOfCircle(a.getString("id")).size();
                int hb = s.membersOf(b.getString("id")).size() + s.postsOfCircle(b.getString("id")).size();
                return hb - ha;
            }
        });
        return out;
    }

    static List<JSONObject> publicLists(final Store s) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject g : s.collects.values()) {
            if (!g.getBooleanValue("deleted") && !g.getBooleanValue("isPrivate") && !UserPageHandlers.liveItems(s, g).isEmpty()) out.add(g);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int ha = Store.setOf(s.collectFollowers, a.getString("id")).size() + UserPageHandlers.liveItems(s, a).size();
                int hb = Store.setOf(s.collectFollowers, b.getString("id")).size() + UserPageHandlers.liveItems(s, b).size();
                return hb - ha;
            }
        });
        return out;
    }

    /** The kind of post most of the list holds: 1 article, 2 illustration, 3 cos (2 when pictures of other kinds). */
    static int listType(Store s, JSONObject g) {
        int[] n = new int[4];
        for (JSONObject it : UserPageHandlers.liveItems(s, g)) {
            JSONObject p = s.posts.get(it.getString("postId"));
            int t = p == null ? ILLUSTRATION : p.getIntValue("type");
            n[t == ARTICLE || t == COS ? t : ILLUSTRATION]++;
        }
        int best = ILLUSTRATION;
        for (int t = 1; t <= 3; t++) if (n[t] > n[best]) best = t;
        return best;
    }

    /** Topics (type 7): the signed ones, or the anonymous ones. */
    static List<JSONObject> topics(Store s, boolean anonymous) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : s.livePosts()) {
            if (p.getIntValue("type") == TOPIC && p.getBooleanValue("anonymous") == anonymous) out.add(p);
        }
        return out;
    }

    /** A topic's last edit: its own time or that of its latest follow-post. */
    static long lastEdit(Store s, JSONObject topic) {
        long t = topic.getLongValue("updateTime");
        for (JSONObject f : PostHandlers.followPosts(s, topic.getString("id"))) t = Math.max(t, f.getLongValue("createTime"));
        return t;
    }

    static List<JSONObject> latestFirst(final Store s, List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<JSONObject>(list);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(lastEdit(s, b), lastEdit(s, a));
            }
        });
        return out;
    }

    static String markShow(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    // ---------------------------------------------------------------------------------- shapes

    static JSONObject info(String itemType, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("itemType", itemType);
        o.put("data", JSON.toJSONString(data));
        return o;
    }

    static JSONObject oldInfo(int itemType, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("itemType", itemType);
        o.put("data", JSON.toJSONString(data));
        return o;
    }

    static String firstImage(JSONObject p) {
        JSONArray imgs = p.getJSONArray("imagesID");
        return imgs == null || imgs.isEmpty() ? "" : imgs.getString(0);
    }

    static String circleImage(Store s, JSONObject p) {
        JSONObject c = s.circles.get(p.getString("circleID"));
        return c == null ? "" : c.getString("imageID");
    }

    static String circleName(Store s, JSONObject p) {
        JSONObject c = s.circles.get(p.getString("circleID"));
        return c == null ? "" : c.getString("name");
    }

    static JSONArray tagModels(JSONObject p) {
        JSONArray a = new JSONArray();
        for (String t : Store.tagsOf(p)) {
            JSONObject o = new JSONObject(true);
            o.put("tagName", t);
            a.add(o);
        }
        return a;
    }

    /** discovery AuthorModel */
    static JSONObject author(Store s, String uid, String viewer) {
        JSONObject u = s.user(uid);
        JSONObject o = new JSONObject(true);
        o.put("uid", uid);
        o.put("nickName", u == null ? "" : u.getString("nickname"));
        o.put("portrait", u == null ? "" : u.getString("avatarID"));
        o.put("signature", u == null ? "" : u.getString("intro"));
        int likes = 0, works = 0;
        for (JSONObject p : s.livePosts()) {
            if (uid.equals(p.getString("uid")) && !p.getBooleanValue("anonymous") && p.getIntValue("type") < TOPIC) {
                works++;
                likes += s.likesOf(p.getString("id")).size();
            }
        }
        o.put("recommendText", works + " works, " + likes + " likes");
        int st = Views.interestState(s, viewer, uid);
        o.put("interestState", st);
        o.put("hasFollow", st == 1 || st == 3);
        return o;
    }

    /** WorkModel */
    static JSONObject work(Store s, JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("postId", p.getString("id"));
        if (p.getString("serialID") != null) o.put("serialId", p.getString("serialID"));
        o.put("type", p.getIntValue("type"));
        o.put("title", p.getString("title"));
        o.put("summary", Views.digest(p.getString("richText")));
        o.put("imgId", firstImage(p));
        o.put("circleName", circleName(s, p));
        o.put("circleImage", circleImage(s, p));
        o.put("tags", tagModels(p));
        return o;
    }

    /** AccountsModel / DaDaModel: an author and their hottest works (of one type, all when 0). */
    static JSONObject account(Store s, String uid, int type, String viewer) {
        List<JSONObject> works = new ArrayList<JSONObject>();
        for (JSONObject p : s.livePosts()) {
            if (!uid.equals(p.getString("uid")) || p.getBooleanValue("anonymous")) continue;
            int t = p.getIntValue("type");
            if (type == 0 ? t < TOPIC : t == type) works.add(p);
        }
        JSONArray w = new JSONArray();
        for (JSONObject p : Store.page(hottest(s, works), 0, 3)) w.add(work(s, p));
        JSONObject o = new JSONObject(true);
        o.put("author", author(s, uid, viewer));
        o.put("work", w);
        return o;
    }

    /** DaDaListModel: three top users after lastId. */
    static JSONObject dadaBatch(Store s, String lastId, String viewer) {
        List<String> uids = topUids(s);
        int from = lastId != null && uids.contains(lastId) ? uids.indexOf(lastId) + 1 : 0;
        if (from >= uids.size()) from = 0;
        JSONArray list = new JSONArray();
        String last = lastId;
        for (String uid : Store.page(uids, from, 3)) {
            list.add(account(s, uid, 0, viewer));
            last = uid;
        }
        JSONObject o = new JSONObject(true);
        o.put("lastId", last);
        o.put("list", list);
        return o;
    }

    /** DiscoveryBannerModel: the hottest posts with a picture. */
    static JSONArray banners(Store s, String viewer) {
        JSONArray out = new JSONArray();
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject p : s.livePosts()) if (p.getIntValue("type") < TOPIC && !p.getBooleanValue("anonymous")) all.add(p);
        for (JSONObject p : hottest(s, all)) {
            if (out.size() >= 5) break;
            if (firstImage(p).isEmpty()) continue;
            JSONObject u = s.user(p.getString("uid"));
            JSONObject o = new JSONObject(true);
            o.put("imgId", firstImage(p));
            o.put("link", p.getString("id"));
            if (p.getString("serialID") != null) o.put("serialID", p.getString("serialID"));
            o.put("authorID", p.getString("uid"));
            o.put("authorName", u == null ? "" : u.getString("nickname"));
            o.put("headPic", u == null ? "" : u.getString("avatarID"));
            o.put("postType", p.getIntValue("type"));
            o.put("rankFlag", false);
            out.add(o);
        }
        return out;
    }

    /** HotGListModel */
    static JSONArray hotGLists(Store s, int count) {
        JSONArray out = new JSONArray();
        for (JSONObject g : Store.page(publicLists(s), 0, count)) {
            JSONObject o = new JSONObject(true);
            o.put("id", g.getLongValue("id"));
            o.put("name", g.getString("name"));
            o.put("cover", UserPageHandlers.cover(s, g));
            o.put("desc", g.getString("desc"));
            o.put("num", UserPageHandlers.liveItems(s, g).size());
            out.add(o);
        }
        return out;
    }

    /** HotCircleModel */
    static JSONArray hotCircles(Store s, String viewer, int count) {
        JSONArray out = new JSONArray();
        for (JSONObject c : Store.page(hotCircleList(s), 0, count)) {
            String id = c.getString("id");
            JSONObject o = new JSONObject(true);
            o.put("circleId", id);
            o.put("circleName", c.getString("name"));
            o.put("circlePic", c.getString("imageID"));
            o.put("allCount", String.valueOf(s.membersOf(id).size()));
            o.put("hasJoined", s.isMember(viewer, id));
            o.put("recommendText", c.getString("intro"));
            out.add(o);
        }
        return out;
    }

    /** DiscoveryRecommendPicCosAndArticleModel */
    static JSONObject recommendItem(Store s, JSONObject p, int no, String viewer) {
        JSONObject o = new JSONObject(true);
        String id = p.getString("id");
        o.put("postId", id);
        if (p.getString("serialID") != null) o.put("serialId", p.getString("serialID"));
        o.put("type", p.getIntValue("type"));
        o.put("title", p.getString("title"));
        o.put("summary", Views.digest(p.getString("richText")));
        String img = firstImage(p);
        o.put("imgId", img);
        o.put("imageId", img);
        JSONObject up = s.uploads.get(img);
        o.put("width", up == null ? 0 : up.getIntValue("width"));
        o.put("height", up == null ? 0 : up.getIntValue("height"));
        o.put("no", no);
        o.put("visit", p.getIntValue("viewCount"));
        String text = p.getString("richText") == null ? "" : p.getString("richText").replaceAll("<[^>]*>", "");
        o.put("wordNum", text.length());
        o.put("hasPraise", viewer != null && s.likesOf(id).contains(viewer));
        o.put("circleId", p.getString("circleID"));
        o.put("circleName", circleName(s, p));
        o.put("circleImage", circleImage(s, p));
        o.put("circlePic", circleImage(s, p));
        o.put("tags", tagModels(p));
        o.put("author", author(s, p.getString("uid"), viewer));
        return o;
    }

    /** RecommendContentModel: the hottest pictures, cos and articles in turn, each after its end id. */
    static JSONObject recommendPage(Store s, String endCosId, String endPicId, String endNovelId, String viewer) {
        List<JSONObject> cos = Store.after(hottest(s, ofType(s, COS)), "id", endCosId, 4);
        List<JSONObject> pic = Store.after(hottest(s, ofType(s, ILLUSTRATION)), "id", endPicId, 4);
        List<JSONObject> art = Store.after(hottest(s, ofType(s, ARTICLE)), "id", endNovelId, 2);
        JSONArray data = new JSONArray();
        for (int i = 0; i < 4; i++) {
            if (i < pic.size()) data.add(recommendItem(s, pic.get(i), 0, viewer));
            if (i < cos.size()) data.add(recommendItem(s, cos.get(i), 0, viewer));
            if (i < art.size()) data.add(recommendItem(s, art.get(i), 0, viewer));
        }
        String nextCos = cos.isEmpty() ? endCosId : cos.get(cos.size() - 1).getString("id");
        String nextPic = pic.isEmpty() ? endPicId : pic.get(pic.size() - 1).getString("id");
        String nextArt = art.isEmpty() ? endNovelId : art.get(art.size() - 1).getString("id");
        JSONObject o = new JSONObject(true);
        o.put("data", data);
        o.put("endCosId", nextCos);
        o.put("endPicId", nextPic);
        o.put("endNovelId", nextArt);
        o.put("hasMore", !Store.after(hottest(s, ofType(s, COS)), "id", nextCos, 1).isEmpty()
                || !Store.after(hottest(s, ofType(s, ILLUSTRATION)), "id", nextPic, 1).isEmpty()
                || !Store.after(hottest(s, ofType(s, ARTICLE)), "id", nextArt, 1).isEmpty());
        return o;
    }

    /** ChannelPostModel / NextPopularPostsModel: a page of the channel's hottest posts. */
    static JSONObject postPage(Store s, int type, String lastId, int count, String viewer) {
        List<JSONObject> hot = hottest(s, ofType(s, type));
        List<JSONObject> page = Store.after(hot, "id", lastId, count);
        JSONArray posts = new JSONArray();
        for (JSONObject p : page) posts.add(recommendItem(s, p, hot.indexOf(p) + 1, viewer));
        JSONObject o = new JSONObject(true);
        o.put("posts", posts);
        o.put("hasMore", !page.isEmpty() && hot.indexOf(page.get(page.size() - 1)) < hot.size() - 1);
        return o;
    }

    /** NovelModel */
    static JSONObject novel(Store s, JSONObject p, String viewer) {
        JSONObject o = new JSONObject(true);
        o.put("postId", p.getString("id"));
        if (p.getString("serialID") != null) o.put("serialId", p.getString("serialID"));
        o.put("title", p.getString("title"));
        o.put("circleName", circleName(s, p));
        o.put("circleImage", circleImage(s, p));
        o.put("tags", tagModels(p));
        o.put("author", author(s, p.getString("uid"), viewer));
        return o;
    }

    /** DiscoveryHotPictureModel */
    static JSONObject hotPicture(Store s, JSONObject p, boolean week, String viewer) {
        JSONObject o = new JSONObject(true);
        String id = p.getString("id");
        JSONObject u = s.user(p.getString("uid"));
        o.put("postID", id);
        o.put("authorID", p.getString("uid"));
        o.put("authorName", u == null ? "" : u.getString("nickname"));
        o.put("authorAvatar", u == null ? "" : u.getString("avatarID"));
        o.put("imageIDs", p.getJSONArray("imagesID"));
        JSONArray infos = new JSONArray();
        for (Object img : p.getJSONArray("imagesID")) {
            JSONObject up = s.uploads.get(String.valueOf(img));
            JSONObject inf = new JSONObject(true);
            inf.put("imageId", String.valueOf(img));
            inf.put("width", up == null ? 0 : up.getIntValue("width"));
            inf.put("height", up == null ? 0 : up.getIntValue("height"));
            infos.add(inf);
        }
        o.put("downloadImgInfos", infos);
        o.put("circleName", circleName(s, p));
        o.put("circleID", p.getString("circleID"));
        o.put("commentCount", s.commentsOf(id).size());
        o.put("supportCount", s.likesOf(id).size());
        o.put("isSupported", viewer != null && s.likesOf(id).contains(viewer));
        o.put("recommendReason", s.likesOf(id).size() + " likes");
        o.put("type", p.getIntValue("type"));
        o.put("week", week);
        return o;
    }

    /** HotArticleModel */
    static JSONObject hotArticle(Store s, JSONObject p, String viewer) {
        JSONObject o = new JSONObject(true);
        String id = p.getString("id");
        JSONObject u = s.user(p.getString("uid"));
        o.put("postID", id);
        if (p.getString("serialID") != null) o.put("serialID", p.getString("serialID"));
        o.put("circleImage", circleImage(s, p));
        o.put("circleName", circleName(s, p));
        o.put("title", p.getString("title"));
        o.put("subtitle", p.getString("subTitle") == null ? "" : p.getString("subTitle"));
        o.put("latestSubtitle", p.getString("subTitle") == null ? "" : p.getString("subTitle"));
        o.put("authorID", p.getString("uid"));
        o.put("authorName", u == null ? "" : u.getString("nickname"));
        o.put("authorAvatar", u == null ? "" : u.getString("avatarID"));
        o.put("type", p.getIntValue("type"));
        o.put("digest", Views.digest(p.getString("richText")));
        o.put("intro", Views.digest(p.getString("richText")));
        o.put("commentCount", s.commentsOf(id).size());
        o.put("supportCount", s.likesOf(id).size());
        o.put("recommendReason", s.likesOf(id).size() + " likes");
        o.put("isSupported", viewer != null && s.likesOf(id).contains(viewer));
        return o;
    }

    /** RankingModel */
    static JSONObject ranking(Store s, JSONObject p, int rank, String viewer) {
        JSONObject o = new JSONObject(true);
        String id = p.getString("id");
        o.put("id", id);
        String img = firstImage(p);
        o.put("imgId", img);
        o.put("imgCount", p.getJSONArray("imagesID").size());
        o.put("visiteNum", p.getIntValue("viewCount"));
        o.put("likeNum", s.likesOf(id).size());
        o.put("state", p.getIntValue("type"));
        o.put("changeNum", 0);
        o.put("rankNum", rank);
        o.put("rankState", 0);
        JSONObject up = s.uploads.get(img);
        JSONObject info = new JSONObject(true);
        info.put("imageId", img);
        info.put("width", up == null ? 0 : up.getIntValue("width"));
        info.put("height", up == null ? 0 : up.getIntValue("height"));
        o.put("imageInfo", info);
        o.put("hasSupport", viewer != null && s.likesOf(id).contains(viewer));
        JSONObject u = s.user(p.getString("uid"));
        JSONObject a = new JSONObject(true);
        a.put("uid", p.getString("uid"));
        a.put("nickname", u == null ? "" : u.getString("nickname"));
        a.put("avatarID", u == null ? "" : u.getString("avatarID"));
        a.put("intro", u == null ? "" : u.getString("intro"));
        a.put("relationType", Math.max(0, Views.interestState(s, viewer, p.getString("uid"))));
        o.put("author", a);
        return o;
    }

    static JSONObject searchCircle(Store s, JSONObject c, String viewer) {
        JSONObject o = new JSONObject(true);
        o.put("cid", c.getString("id"));
        o.put("name", c.getString("name"));
        o.put("imageID", c.getString("imageID"));
        o.put("intro", c.getString("intro"));
        o.put("isJoined", s.isMember(viewer, c.getString("id")));
        return o;
    }

    static JSONObject searchUser(Store s, JSONObject u) {
        String uid = u.getString("uid");
        int posts = 0, likes = 0;
        for (JSONObject p : s.livePosts()) {
            if (uid.equals(p.getString("uid")) && !p.getBooleanValue("anonymous")) {
                posts++;
                likes += s.likesOf(p.getString("id")).size();
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("uid", uid);
        o.put("nickname", u.getString("nickname"));
        o.put("avatarID", u.getString("avatarID"));
        o.put("postCount", posts);
        o.put("getSupportCount", likes);
        return o;
    }

    /** TagPostsResultModel: order 1 hottest, 0 latest; postId is the last post already shown. */
    static JSONObject tagPage(Store s, Req q, List<JSONObject> posts) {
        List<JSONObject> ordered;
        if (q.intv("order", 1) == 1) {
            ordered = hottest(s, posts);
        } else {
            ordered = new ArrayList<JSONObject>(posts);
            Store.newestFirst(ordered, "createTime");
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : Store.after(ordered, "id", q.str("postId", null), q.intv("postCount", 20))) {
            out.add(p.getIntValue("type") == TOPIC ? PostHandlers.postView(s, p, q.uid()) : Views.post(s, p, q.uid()));
        }
        JSONObject o = new JSONObject(true);
        o.put("postsList", out);
        o.put("postCount", posts.size());
        return o;
    }

    /** ActiveUserModel */
    static JSONObject activeUser(Store s, String uid, String tag, String viewer) {
        JSONObject u = s.user(uid);
        JSONObject o = new JSONObject(true);
        o.put("uid", uid);
        o.put("nickName", u == null ? "" : u.getString("nickname"));
        o.put("avatarId", u == null ? "" : u.getString("avatarID"));
        int likes = 0;
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject p : tagged(s, tag)) {
            if (!uid.equals(p.getString("uid"))) continue;
            mine.add(p);
            likes += s.likesOf(p.getString("id")).size();
        }
        o.put("support", likes);
        o.put("interestState", Math.max(0, Views.interestState(s, viewer, uid)));
        o.put("postList", Views.posts(s, Store.page(hottest(s, mine), 0, 3), viewer));
        return o;
    }

    static JSONObject topicTag(String t) {
        JSONObject o = new JSONObject(true);
        o.put("id", t);
        o.put("name", t);
        return o;
    }

    static JSONObject topicAuthor(Store s, JSONObject p) {
        JSONObject a = new JSONObject(true);
        JSONObject u = s.user(p.getString("uid"));
        boolean anon = p.getBooleanValue("anonymous");
        a.put("userid", anon || u == null ? "" : u.getString("uid"));
        a.put("username", anon || u == null ? "" : u.getString("nickname"));
        return a;
    }

    /** The fields TopicSquareBaseModel and its subclasses share, for a topic or a follow-post. */
    static JSONObject squareBase(Store s, JSONObject p, String viewer) {
        JSONObject o = new JSONObject(true);
        o.put("id", p.getString("id"));
        o.put("title", p.getString("title"));
        o.put("lastEditTime", lastEdit(s, p));
        o.put("isNew", s.now() - p.getLongValue("createTime") < DAY ? 1 : 0);
        o.put("showStyle", 0);
        o.put("showName", "");
        o.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(p.getLongValue("createTime"))));
        o.put("content", Views.digest(p.getString("richText")));
        o.put("author", topicAuthor(s, p));
        if (p.get("music") != null) o.put("audio", p.get("music"));
        JSONArray infos = Views.post(s, p, viewer).getJSONArray("imageInfos");
        if (!infos.isEmpty()) o.put("imageInfos", infos);
        JSONArray tags = new JSONArray();
        for (String t : Store.tagsOf(p)) tags.add(topicTag(t));
        o.put("tags", tags);
        o.put("shield", 0);
        return o;
    }

    /** TopicSquareAllModel / TopicSquareRecommendedModel: the topic and its latest follow-post. */
    static JSONObject squareTopic(Store s, JSONObject p, String viewer, boolean withDynamics) {
        JSONObject o = squareBase(s, p, viewer);
        List<JSONObject> follows = PostHandlers.followPosts(s, p.getString("id"));
        o.put("followPostNum", follows.size());
        JSONArray subs = new JSONArray();
        if (!follows.isEmpty()) {
            JSONObject last = follows.get(follows.size() - 1);
            JSONObject c = squareBase(s, last, viewer);
            c.put("floor", follows.size());
            subs.add(c);
        }
        o.put("subSubjects", subs);
        if (withDynamics) {
            JSONArray dyn = new JSONArray();
            for (JSONObject f : follows) {
                JSONObject d = new JSONObject(true);
                d.put("operateType", 0);
                d.put("content", Views.digest(f.getString("richText")));
                d.put("author", topicAuthor(s, f));
                dyn.add(d);
            }
            for (String uid : Store.setOf(s.topicFollowers, p.getString("id"))) {
                JSONObject u = s.user(uid);
                if (u == null) continue;
                JSONObject d = new JSONObject(true);
                JSONObject a = new JSONObject(true);
                a.put("userid", uid);
                a.put("username", u.getString("nickname"));
                d.put("operateType", 1);
                d.put("author", a);
                dyn.add(d);
            }
            o.put("dynamics", dyn);
        }
        return o;
    }

    /** AnonymousTopicModel */
    static JSONObject anonymousTopic(Store s, JSONObject p) {
        JSONObject o = new JSONObject(true);
        String id = p.getString("id");
        List<JSONObject> follows = PostHandlers.followPosts(s, id);
        o.put("postId", id);
        o.put("title", p.getString("title"));
        o.put("lastEditTime", lastEdit(s, p));
        o.put("joinCount", follows.size());
        o.put("newSubject", s.now() - p.getLongValue("createTime") < DAY);
        o.put("hotType", 0);
        o.put("recommend", false);
        o.put("essence", false);
        o.put("showReplyTime", !follows.isEmpty());
        JSONArray infos = Views.post(s, p, null).getJSONArray("imageInfos");
        if (!infos.isEmpty()) o.put("imgInfos", infos);
        if (p.get("music") != null) o.put("audio", p.get("music"));
        JSONArray barrage = new JSONArray();
        for (JSONObject f : follows) {
            JSONObject b = new JSONObject(true);
            b.put("txt", Views.digest(f.getString("richText")));
            barrage.add(b);
        }
        o.put("barrage", barrage);
        return o;
    }

    /** DiscoveryCircleModel */
    static JSONObject oldCircle(Store s, JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getString("id"));
        o.put("name", c.getString("name"));
        o.put("imageID", c.getString("imageID"));
        o.put("memberCount", s.membersOf(c.getString("id")).size());
        o.put("createTime", c.getLongValue("createTime"));
        return o;
    }

    /** DiscoveryHotUserModel */
    static JSONObject hotUser(Store s, String uid, String viewer) {
        JSONObject u = s.user(uid);
        JSONObject o = new JSONObject(true);
        o.put("userId", uid);
        o.put("nickname", u == null ? "" : u.getString("nickname"));
        o.put("signature", u == null ? "" : u.getString("intro"));
        o.put("headpic", u == null ? "" : u.getString("avatarID"));
        int likes = 0;
        List<JSONObject> works = new ArrayList<JSONObject>();
        for (JSONObject p : s.livePosts()) {
            if (uid.equals(p.getString("uid")) && !p.getBooleanValue("anonymous") && p.getIntValue("type") < TOPIC) {
                works.add(p);
                likes += s.likesOf(p.getString("id")).size();
            }
        }
        List<JSONObject> hot = hottest(s, works);
        o.put("image", hot.isEmpty() ? "" : firstImage(hot.get(0)));
        o.put("supportCount", likes);
        o.put("recommendContent", works.size() + " works");
        int st = Views.interestState(s, viewer, uid);
        o.put("relationType", st == 1 || st == 3 ? 1 : 0);
        JSONArray products = new JSONArray();
        for (JSONObject p : Store.page(hot, 0, 3)) {
            JSONObject w = new JSONObject(true);
            w.put("imageId", firstImage(p));
            w.put("content", p.getString("title").isEmpty() ? Views.digest(p.getString("richText")) : p.getString("title"));
            w.put("type", 1);
            w.put("value", p.getString("id"));
            products.add(w);
        }
        o.put("products", products);
        return o;
    }

    /** DiscoveryHotCOSAndIllustrationModel */
    static JSONObject cosAndIllustration(Store s, JSONObject p, String viewer) {
        JSONObject o = hotPicture(s, p, false, viewer);
        o.put("supported", o.getBooleanValue("isSupported"));
        return o;
    }
}
