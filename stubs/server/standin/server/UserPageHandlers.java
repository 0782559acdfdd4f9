// Stand-in for the app's backend, part "user pages / circles / collected lists / my topics":
// follows and fans, a user's posts, photos, circles and series, collected lists (G-lists: create,
// edit, delete, add and remove posts, follow, like), circle post lists, topic follows and lists.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public final class UserPageHandlers {
    private UserPageHandlers() {
    }

    public static void register(Router r) {
        // ---------------------------------------------------------------- follows
        r.onAuth("POST", "api/v1/user/addInterest", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String friend = q.str("friendUid", "");
                synchronized (s) {
                    if (s.user(friend) == null) throw new ApiError(404, "user not found");
                    if (friend.equals(q.uid())) throw new ApiError(412, "you cannot follow yourself");
                    if (s.followsOf(q.uid()).add(friend)) s.notify(friend, "follow", q.uid(), null);
                    JSONObject o = new JSONObject(true);
                    o.put("interestState", Views.interestState(s, q.uid(), friend));
                    return o;
                }
            }
        });
        r.onAuth("POST", "api/v1/user/delInterest", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String friend = q.str("friendUid", "");
                synchronized (s) {
                    if (s.user(friend) == null) throw new ApiError(404, "user not found");
                    s.followsOf(q.uid()).remove(friend);
                    JSONObject o = new JSONObject(true);
                    o.put("interestState", Views.interestState(s, q.uid(), friend));
                    return o;
                }
            }
        });
        // people a user follows (mine without uid), last followed first
        r.on("GET", "api/v1/user/interestList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String uid = who(q);
                synchronized (s) {
                    List<String> list = new ArrayList<String>(s.followsOf(uid));
                    Collections.reverse(list);
                    JSONArray out = new JSONArray();
                    for (String f : Store.page(list, q.intv("offset", 0), q.intv("limit", 20))) out.add(person(s, s.user(f), q.uid()));
                    JSONObject o = new JSONObject(true);
                    o.put("interests", out);
                    o.put("interestCount", list.size());
                    return o;
                }
            }
        });
        // a user's fans, newest first; "new" = followed since the owner last looked
        r.on("GET", "api/v1/user/fansList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String uid = who(q);
                synchronized (s) {
                    List<String> list = s.fansOf(uid);
                    final java.util.Map<String, Long> since = new java.util.HashMap<String, Long>();
                    for (JSONObject n : s.noticesOf(uid, "follow")) if (!since.containsKey(n.getString("fromUid"))) since.put(n.getString("fromUid"), n.getLongValue("time"));
                    Collections.sort(list, new java.util.Comparator<String>() {
                        public int compare(String a, String b) {
                            return Long.compare(since.containsKey(b) ? since.get(b) : 0, since.containsKey(a) ? since.get(a) : 0);
                        }
                    });
                    JSONObject owner = s.user(uid);
                    long seen = owner == null ? 0 : owner.getLongValue("fansSeenTime");
                    JSONArray out = new JSONArray();
                    for (String f : Store.page(list, q.intv("offset", 0), q.intv("limit", 20))) {
                        JSONObject v = person(s, s.user(f), q.uid());
                        boolean isNew = uid.equals(q.uid()) && since.containsKey(f) && since.get(f) > seen;
                        v.put("new", isNew);
                        v.put("isNew", isNew);
                        out.add(v);
                    }
                    if (uid.equals(q.uid()) && owner != null) owner.put("fansSeenTime", s.now());
                    JSONObject o = new JSONObject(true);
                    o.put("fans", out);
                    o.put("fansCount", list.size());
                    return o;
                }
            }
        });
        // whether anyone followed me since I last opened my fans list (the user centre's red dot)
        r.onAuth("GET", "api/v1/user/fansState", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    long seen = q.user.getLongValue("fansSeenTime");
                    boolean hasNew = false;
                    for (JSONObject n : s.noticesOf(q.uid(), "follow")) {
                        if (n.getLongValue("time") > seen && s.fansOf(q.uid()).contains(n.getString("fromUid"))) hasNew = true;
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("hasNewFans", hasNew);
                    return o;
                }
            }
        });
        // users who bound Weibo, as "Weibo friends" to follow
        r.onAuth("GET", "api/v1/weibo/recommends", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    boolean bound = q.user.getJSONObject("bindings").containsKey("weibo");
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    if (bound) {
                        for (JSONObject u : s.users.values()) {
                            if (u != q.user && u.getJSONObject("bindings").containsKey("weibo")) list.add(u);
                        }
                    }
                    JSONArray out = new JSONArray();
                    for (JSONObject u : Store.page(list, q.intv("offset", 0), q.intv("limit", 20))) {
                        JSONObject v = new JSONObject(true);
                        v.put("uid", u.getString("uid"));
                        v.put("name", u.getJSONObject("bindings").getJSONObject("weibo").getString("nickName"));
                        v.put("nickname", u.getString("nickname"));
                        v.put("portrait", u.getString("avatarID"));
                        v.put("relation", Views.interestState(s, q.uid(), u.getString("uid")));
                        JSONArray infos = new JSONArray();
                        List<JSONObject> posts = postsOf(s, u.getString("uid"), false);
                        for (JSONObject p : Store.page(posts, 0, 3)) {
                            JSONObject i = new JSONObject(true);
                            i.put("postID", p.getString("id"));
                            i.put("type", p.getIntValue("type"));
                            i.put("title", p.getString("title"));
                            JSONArray imgs = p.getJSONArray("imagesID");
                            i.put("imageID", imgs.isEmpty() ? "" : imgs.getString(0));
                            infos.add(i);
                        }
                        v.put("postInfos", infos);
                        out.add(v);
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("weiboRecommends", out);
                    o.put("total", list.size());
                    o.put("bindWeibo", bound);
                    return o;
                }
            }
        });

        // ---------------------------------------------------------------- a user's things
        r.on("GET", "api/v4/user/posts", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String uid = who(q);
                int count = q.intv("count", 10);
                synchronized (s) {
                    List<JSONObject> list = postsOf(s, uid, uid.equals(q.uid()));
                    List<JSONObject> page = Store.after(list, "id", q.str("postID"), count);
                    JSONArray out = new JSONArray();
                    for (JSONObject p : page) {
                        JSONObject v = Views.post(s, p, q.uid());
                        v.put("cid", p.getString("circleID"));
                        JSONObject c = s.circles.get(p.getString("circleID"));
                        if (c != null) {
                            v.put("circleImage", c.getString("imageID"));
                            v.put("circleIntro", c.getString("intro"));
                        }
                        JSONObject b = s.series.get(p.getString("serialID"));
                        if (b != null) {
                            v.put("serialLogo", b.getString("imageID"));
                            v.put("intro", b.getString("briefIntroduction"));
                            v.put("end", b.getBooleanValue("isEnd"));
                            v.put("isEnd", b.getBooleanValue("isEnd"));
                        }
                        out.add(v);
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("posts", out);
                    o.put("hasMore", !page.isEmpty() && list.indexOf(page.get(page.size() - 1)) < list.size() - 1);
                    return o;
                }
            }
        });
        r.on("GET", "api/v1/albume/getlist", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String uid = who(q);
                synchronized (s) {
                    JSONArray all = new JSONArray();
                    for (JSONObject p : postsOf(s, uid, false)) {
                        String id = p.getString("id");
                        for (Object img : p.getJSONArray("imagesID")) {
                            JSONObject v = new JSONObject(true);
                            v.put("postid", id);
                            v.put("picid", String.valueOf(img));
                            v.put("save", p.getBooleanValue("copyrighted") ? 0 : 1);
                            v.put("commont_num", s.commentsOf(id).size());
                            v.put("support_num", s.likesOf(id).size());
                            v.put("post_info", p.getString("title").isEmpty() ? Views.digest(p.getString("richText")) : p.getString("title"));
                            v.put("support_state", q.uid() != null && s.likesOf(id).contains(q.uid()));
                            v.put("shield", 0);
                            all.add(v);
                        }
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("uid", uid);
                    o.put("picnum", all.size());
                    o.put("picList", Store.arr(Store.page(all, q.intv("offset", 0), q.intv("count", 20))));
                    return o;
                }
            }
        });
        r.on("GET", "api/v1/user/joinedCircles", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String uid = who(q);
                synchronized (s) {
                    JSONArray out = new JSONArray();
                    for (String cid : s.joinedCircles(uid)) if (s.circles.containsKey(cid)) out.add(Views.circle(s, s.circles.get(cid), q.uid()));
                    return out;
                }
            }
        });
        r.on("GET", "api/v1/user/subscribedSerials", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String uid = who(q);
                synchronized (s) {
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    for (JSONObject b : s.series.values()) if (!b.getBooleanValue("deleted") && Store.setOf(s.seriesSubscribers, b.getString("id")).contains(uid)) list.add(b);
                    Store.newestFirst(list, "updateTime");
                    JSONArray out = new JSONArray();
                    for (JSONObject b : Store.page(list, q.intv("offset", 0), q.intv("limit", 10))) out.add(seriesRow(s, b, q.uid()));
                    return out;
                }
            }
        });
        r.onAuth("GET", "api/v1/user/serialList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    List<JSONObject> list = seriesOf(s, q.uid());
                    JSONArray out = new JSONArray();
                    for (JSONObject b : Store.page(list, q.intv("offset", 0), q.intv("limit", 10))) {
                        JSONObject c = seriesRow(s, b, q.uid());
                        JSONObject v = new JSONObject(true);
                        v.put("serialID", b.getString("id"));
                        v.put("cid", b.getString("circleID"));
                        v.put("circleName", c.getString("circleName"));
                        v.put("title", b.getString("title"));
                        v.put("digest", b.getString("briefIntroduction"));
                        v.put("coverID", b.getString("imageID"));
                        v.put("tagNames", b.getJSONArray("tagNames"));
                        v.put("latestChapterTitle", c.getString("latestChapterTitle"));
                        v.put("nextChapter", c.getString("nextAutoSubtitle"));
                        v.put("readCount", c.getIntValue("readCount"));
                        v.put("end", b.getBooleanValue("isEnd"));
                        v.put("isEnd", b.getBooleanValue("isEnd"));
                        out.add(v);
                    }
                    return out;
                }
            }
        });
        r.onAuth("GET", "api/v1/user/userPublishSerialCount", new Router.Handler() {
            public Object handle(Req q) {
                synchronized (Store.get()) {
                    JSONObject o = new JSONObject(true);
                    o.put("total", seriesOf(Store.get(), q.uid()).size());
                    return o;
                }
            }
        });
        r.onAuth("GET", "api/v1/post/changeSerialIsEndState", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject b = ownSeries(s, q, q.str("serialID", ""));
                    b.put("isEnd", q.bool("isEnd", false));
                    return null;
                }
            }
        });

        // ---------------------------------------------------------------- collected lists (G-lists)
        r.onAuth("POST", "api/v1/collect/new", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String name = q.str("name", "").trim();
                if (name.isEmpty()) throw new ApiError(412, "a list needs a name");
                synchronized (s) {
                    for (JSONObject g : s.collects.values()) {
                        if (!g.getBooleanValue("deleted") && q.uid().equals(g.getString("uid")) && name.equals(g.getString("name"))) throw new ApiError(412, "you already have a list with this name");
                    }
                    JSONObject g = new JSONObject(true);
                    g.put("id", Long.parseLong(s.nextId()));
                    g.put("uid", q.uid());
                    g.put("name", name);
                    g.put("desc", "");
                    g.put("isPrivate", q.bool("isPrivate", false));
                    g.put("createTime", s.now());
                    g.put("updateTime", g.getLongValue("createTime"));
                    g.put("items", new JSONArray());
                    g.put("visitCount", 0);
                    s.collects.put(g.getString("id"), g);
                    return collectInfo(s, g, q.uid());
                }
            }
        });
        r.onAuth("POST", "api/v1/collect/edit", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject g = ownCollect(s, q, q.str("id", ""));
                    String name = q.str("name", "").trim();
                    if (!name.isEmpty()) g.put("name", name);
                    String desc = q.str("desc");
                    if (desc != null) g.put("desc", desc);
                    g.put("isPrivate", q.bool("isPrivate", g.getBooleanValue("isPrivate")));
                    g.put("updateTime", s.now());
                    return null;
                }
            }
        });
        r.onAuth("POST", "api/v1/collect/del", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    ownCollect(s, q, q.str("id", "")).put("deleted", true);
                    return null;
                }
            }
        });
        // my lists for the "add to list" dialog (sent as a list)
        r.onAuth("GET", "api/v1/collect/popInfo", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONArray out = new JSONArray();
                    for (JSONObject g : collectsOf(s, q.uid(), true)) {
                        JSONObject v = new JSONObject(true);
                        v.put("id", g.getString("id"));
                        v.put("name", g.getString("name"));
                        v.put("cover", cover(s, g));
                        v.put("num", liveItems(s, g).size());
                        v.put("private", g.getBooleanValue("isPrivate"));
                        v.put("isPrivate", g.getBooleanValue("isPrivate"));
                        out.add(v);
                    }
                    return out;
                }
            }
        });
        r.onAuth("POST", "api/v1/collect", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = PostHandlers.livePost(s, q.str("postId"));
                    JSONObject g = ownCollect(s, q, q.str("collectId", ""));
                    if (collectHas(g, p.getString("id"))) throw new ApiError(412, "this post is already in the list");
                    JSONObject i = new JSONObject(true);
                    i.put("postId", p.getString("id"));
                    i.put("comment", q.str("comment", ""));
                    i.put("time", s.now());
                    i.put("isDynamic", q.bool("isDynamic", false));
                    g.getJSONArray("items").add(i);
                    g.put("updateTime", i.getLongValue("time"));
                    JSONObject d = new JSONObject();
                    d.put("postID", p.getString("id"));
                    d.put("collectId", g.getString("id"));
                    d.put("collectName", g.getString("name"));
                    d.put("likeType", "collect");
                    s.notify(p.getString("uid"), "collect", q.uid(), d);
                    return collectInfo(s, g, q.uid());
                }
            }
        });
        r.onAuth("POST", "api/v1/collect/delPost", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject g = ownCollect(s, q, q.str("favoritesId", ""));
                    String pid = q.str("postid", "");
                    boolean removed = false;
                    for (java.util.Iterator<Object> it = g.getJSONArray("items").iterator(); it.hasNext(); ) {
                        if (pid.equals(((JSONObject) it.next()).getString("postId"))) {
                            it.remove();
                            removed = true;
                        }
                    }
                    if (!removed) throw new ApiError(404, "this post is not in the list");
                    g.put("updateTime", s.now());
                    return null;
                }
            }
        });
        r.on("GET", "api/v1/collect/info", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject g = visibleCollect(s, q, q.str("id", ""));
                    g.put("visitCount", g.getIntValue("visitCount") + 1);
                    return collectInfo(s, g, q.uid());
                }
            }
        });
        // the posts of a list, newest added first, after the post id given as offset
        r.on("GET", "api/v2/collect/sublist", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject g = visibleCollect(s, q, q.str("id", ""));
                    List<JSONObject> items = liveItems(s, g);
                    Collections.reverse(items);
                    JSONArray out = new JSONArray();
                    for (JSONObject i : Store.after(items, "postId", q.str("offset"), q.intv("count", 20))) {
                        JSONObject p = s.posts.get(i.getString("postId"));
                        JSONObject v = new JSONObject(true);
                        v.put("post_id", p.getString("id"));
                        v.put("uid", p.getString("uid"));
                        v.put("type", p.getIntValue("type"));
                        v.put("title", p.getString("title"));
                        v.put("subtitle", p.getString("subTitle"));
                        v.put("content", p.getString("richText"));
                        v.put("digest", Views.digest(p.getString("richText")));
                        JSONArray imgs = p.getJSONArray("imagesID");
                        // the picture ids as a bracketed comma list, "[a,b]"
                        v.put("pics", "[" + String.join(",", imgs.toJavaList(String.class)) + "]");
                        v.put("downloadImgInfos", Views.post(s, p, q.uid()).getJSONArray("imageInfos"));
                        v.put("reason", i.getString("comment"));
                        v.put("state", 0);
                        v.put("shield", 0);
                        JSONObject u = s.user(p.getString("uid"));
                        JSONObject a = new JSONObject(true);
                        if (u != null && !p.getBooleanValue("anonymous")) {
                            a.put("uid", u.getString("uid"));
                            a.put("avatarID", u.getString("avatarID"));
                            a.put("nickname", u.getString("nickname"));
                            a.put("interestState", Views.interestState(s, q.uid(), u.getString("uid")));
                        }
                        v.put("author", a);
                        JSONObject first = imgs.isEmpty() ? null : s.uploads.get(imgs.getString(0));
                        v.put("vertical", first != null && first.getIntValue("height") > first.getIntValue("width"));
                        out.add(v);
                    }
                    return out;
                }
            }
        });
        r.on("GET", "api/v1/collect/collectcount", new Router.Handler() {
            public Object handle(Req q) {
                synchronized (Store.get()) {
                    String uid = who(q);
                    return collectsOf(Store.get(), uid, uid.equals(q.uid())).size();
                }
            }
        });
        r.on("GET", "api/v1/collect/followcount", new Router.Handler() {
            public Object handle(Req q) {
                synchronized (Store.get()) {
                    return followedCollects(Store.get(), who(q)).size();
                }
            }
        });
        // lists a user made, most recently updated first, older than the update_time given as offset
        r.on("GET", "api/v1/collect/listbytime", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String uid = who(q);
                    List<JSONObject> list = collectsOf(s, uid, uid.equals(q.uid()));
                    Store.newestFirst(list, "updateTime");
                    List<JSONObject> page = Store.before(list, "updateTime", q.longv("offset", 0), q.intv("count", 10));
                    JSONArray out = new JSONArray();
                    for (int i = 0; i < page.size(); i++) {
                        JSONObject v = gdanRow(s, page.get(i), q.uid());
                        boolean last = list.indexOf(page.get(i)) == list.size() - 1;
                        v.put("last", last);
                        v.put("isLast", last);
                        out.add(v);
                    }
                    return out;
                }
            }
        });
        // lists a user follows, last followed first, after the list id given as offset
        r.on("GET", "api/v1/collect/followlist", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    List<JSONObject> list = followedCollects(s, who(q));
                    Collections.reverse(list);
                    String off = q.str("offset");
                    List<JSONObject> page = Store.after(list, "id", off, q.intv("count", 10));
                    JSONArray out = new JSONArray();
                    for (JSONObject g : page) {
                        JSONObject v = gdanRow(s, g, q.uid());
                        JSONObject u = s.user(g.getString("uid"));
                        v.put("user_name", u == null ? "" : u.getString("nickname"));
                        boolean last = list.indexOf(g) == list.size() - 1;
                        v.put("last", last);
                        v.put("isLast", last);
                        out.add(v);
                    }
                    return out;
                }
            }
        });
        for (final String[] f : new String[][]{{"follow", "1"}, {"unfollow", "0"}}) {
            r.onAuth("POST", "api/v1/collect/" + f[0], new Router.Handler() {
                public Object handle(Req q) {
                    Store s = Store.get();
                    synchronized (s) {
                        JSONObject g = visibleCollect(s, q, q.str("favoritesId", ""));
                        if (q.uid().equals(g.getString("uid"))) throw new ApiError(412, "you cannot follow your own list");
                        LinkedHashSet<String> set = Store.setOf(s.collectFollowers, g.getString("id"));
                        if ("1".equals(f[1])) {
                            set.remove(q.uid());
                            set.add(q.uid());
                        } else {
                            set.remove(q.uid());
                        }
                        return null;
                    }
                }
            });
        }
        for (final String[] f : new String[][]{{"support", "1"}, {"unSupport", "0"}}) {
            r.onAuth("POST", "api/v1/collect/" + f[0], new Router.Handler() {
                public Object handle(Req q) {
                    Store s = Store.get();
                    synchronized (s) {
                        JSONObject g = visibleCollect(s, q, q.str("collectId", ""));
                        LinkedHashSet<String> set = Store.setOf(s.collectSupporters, g.getString("id"));
                        if ("1".equals(f[1])) {
                            if (set.add(q.uid())) {
                                JSONObject d = new JSONObject();
                                d.put("collectId", g.getString("id"));
                                d.put("collectName", g.getString("name"));
                                d.put("likeType", "collectList");
                                s.notify(g.getString("uid"), "like", q.uid(), d);
                            }
                        } else {
                            set.remove(q.uid());
                        }
                        return null;
                    }
                }
            });
        }

        // ---------------------------------------------------------------- circles' posts
        // posts of a circle, newest first, older than postTimestamp; type -1/absent = every type; tagNames filters
        r.on("GET", "api/v1/circle/postListofCircle", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String cid = q.str("circleID", "");
                    if (!s.circles.containsKey(cid)) throw new ApiError(404, "circle not found");
                    int type = q.intv("type", -1);
                    String tag = q.str("tagNames", "");
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    for (JSONObject p : s.postsOfCircle(cid)) {
                        if (type >= 0 && !typeMatches(type, p.getIntValue("type"))) continue;
                        if (!tag.isEmpty() && !Store.tagsOf(p).contains(tag)) continue;
                        list.add(p);
                    }
                    Store.newestFirst(list, "createTime");
                    int count = q.intv("postCount", 20);
                    List<JSONObject> page = Store.before(list, "createTime", q.longv("postTimestamp", 0), count);
                    JSONObject o = new JSONObject(true);
                    o.put("postsList", Views.posts(s, page, q.uid()));
                    o.put("hasMore", !page.isEmpty() && list.indexOf(page.get(page.size() - 1)) < list.size() - 1);
                    // the viewer has seen the circle now
                    if (q.user != null) {
                        JSONObject seen = q.user.getJSONObject("circleSeen");
                        if (seen == null) q.user.put("circleSeen", seen = new JSONObject());
                        seen.put(cid, s.now());
                    }
                    return o;
                }
            }
        });

        // ---------------------------------------------------------------- topics I follow / made
        // topics I follow, last followed first, after pid
        r.onAuth("GET", "api/v1/home/followSubjectList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    for (java.util.Map.Entry<String, LinkedHashSet<String>> e : s.topicFollowers.entrySet()) {
                        JSONObject p = s.post(e.getKey());
                        if (p != null && e.getValue().contains(q.uid())) list.add(p);
                    }
                    Store.newestFirst(list, "createTime");
                    List<JSONObject> page = Store.after(list, "id", q.str("pid"), q.intv("limit", 20));
                    return topicList(s, list, page, 1);
                }
            }
        });
        // topics I made, newest first, older than createTime
        r.onAuth("GET", "api/v1/home/searchMainSubjectList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    for (JSONObject p : s.livePosts()) if (p.getIntValue("type") == 7 && q.uid().equals(p.getString("uid"))) list.add(p);
                    Store.newestFirst(list, "createTime");
                    List<JSONObject> page = Store.before(list, "createTime", q.longv("createTime", 0), q.intv("limit", 20));
                    return topicList(s, list, page, 0);
                }
            }
        });
    }

    // ------------------------------------------------------------------ helpers
    /** The uid a request is about: uid param, else the signed-in user (401 when neither). */
    static String who(Req q) {
        String uid = q.str("uid", "");
        if (uid.isEmpty()) {
            if (q.user == null) throw new ApiError(401, "please log in again");
            uid = q.uid();
        }
        if (Store.get().user(uid) == null) throw new ApiError(404, "user not found");
        return uid;
    }

    /** FocusModel / FanModel */
    static JSONObject person(Store s, JSONObject u, String viewer) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.getString("uid"));
        o.put("nickName", u.getString("nickname"));
        o.put("avatarID", u.getString("avatarID"));
        o.put("signature", u.getString("intro"));
        o.put("interestState", Views.interestState(s, viewer, u.getString("uid")));
        return o;
    }

    /** A user's posts newest first; anonymous ones only for the author. */
    static List<JSONObject> postsOf(Store s, String uid, boolean withAnonymous) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : s.livePosts()) {
            if (!uid.equals(p.getString("uid"))) continue;
            if (p.getBooleanValue("anonymous") && !withAnonymous) continue;
            out.add(p);
        }
        Store.newestFirst(out, "createTime");
        return out;
    }

    /** SeriesContentModel without the chapter list (subscription rows). */
    static JSONObject seriesRow(Store s, JSONObject b, String viewer) {
        JSONObject o = new JSONObject(true);
        String id = b.getString("id");
        o.put("serialID", id);
        o.put("title", b.getString("title"));
        o.put("digest", b.getString("briefIntroduction"));
        o.put("coverID", b.getString("imageID"));
        o.put("end", b.getBooleanValue("isEnd"));
        o.put("isEnd", b.getBooleanValue("isEnd"));
        JSONObject u = s.user(b.getString("uid"));
        o.put("authorID", b.getString("uid"));
        o.put("authorName", u == null ? "" : u.getString("nickname"));
        o.put("circleID", b.getString("circleID"));
        JSONObject c = s.circles.get(b.getString("circleID"));
        o.put("circleName", c == null ? "" : c.getString("name"));
        o.put("tagNames", b.getJSONArray("tagNames"));
        JSONArray ch = b.getJSONArray("chapters");
        List<JSONObject> live = new ArrayList<JSONObject>();
        for (Object x : ch) if (s.post(String.valueOf(x)) != null) live.add(s.post(String.valueOf(x)));
        int reads = 0;
        for (JSONObject p : live) reads += p.getIntValue("viewCount");
        o.put("readCount", reads);
        o.put("subscriptionCount", Store.setOf(s.seriesSubscribers, id).size());
        o.put("subscribed", viewer != null && Store.setOf(s.seriesSubscribers, id).contains(viewer));
        JSONObject vu = s.user(viewer);
        String place = vu == null || vu.getJSONObject("readPlace") == null ? null : vu.getJSONObject("readPlace").getString(id);
        int readIdx = -1;
        for (int i = 0; i < live.size(); i++) if (live.get(i).getString("id").equals(place)) readIdx = i;
        o.put("unreadRecently", vu != null && readIdx < live.size() - 1);
        JSONObject last = live.isEmpty() ? null : live.get(live.size() - 1);
        o.put("latestChapterId", last == null ? "" : last.getString("id"));
        o.put("latestChapterTitle", last == null ? "" : last.getString("subTitle"));
        o.put("latestChapterTime", last == null ? 0 : last.getLongValue("createTime"));
        o.put("nextAutoSubtitle", "Chapter " + (live.size() + 1));
        return o;
    }

    static List<JSONObject> seriesOf(Store s, String uid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject b : s.series.values()) if (!b.getBooleanValue("deleted") && uid.equals(b.getString("uid"))) list.add(b);
        Store.newestFirst(list, "updateTime");
        return list;
    }

    static JSONObject ownSeries(Store s, Req q, String id) {
        JSONObject b = s.series.get(id);
        if (b == null || b.getBooleanValue("deleted")) throw new ApiError(404, "series not found");
        if (!q.uid().equals(b.getString("uid"))) throw new ApiError(412, "only the author can change a series");
        return b;
    }

    static boolean collectHas(JSONObject g, String postId) {
        JSONArray items = g.getJSONArray("items");
        if (items == null || g.getBooleanValue("deleted")) return false;
        for (Object o : items) if (postId.equals(((JSONObject) o).getString("postId"))) return true;
        return false;
    }

    static List<JSONObject> liveItems(Store s, JSONObject g) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : g.getJSONArray("items")) {
            JSONObject i = (JSONObject) o;
            if (s.post(i.getString("postId")) != null) out.add(i);
        }
        return out;
    }

    static String cover(Store s, JSONObject g) {
        List<JSONObject> items = liveItems(s, g);
        for (int i = items.size() - 1; i >= 0; i--) {
            JSONArray imgs = s.posts.get(items.get(i).getString("postId")).getJSONArray("imagesID");
            if (!imgs.isEmpty()) return imgs.getString(0);
        }
        return "";
    }

    static List<JSONObject> collectsOf(Store s, String uid, boolean withPrivate) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject g : s.collects.values()) {
            if (g.getBooleanValue("deleted") || !uid.equals(g.getString("uid"))) continue;
            if (g.getBooleanValue("isPrivate") && !withPrivate) continue;
            out.add(g);
        }
        return out;
    }

    static List<JSONObject> followedCollects(Store s, String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (java.util.Map.Entry<String, LinkedHashSet<String>> e : s.collectFollowers.entrySet()) {
            JSONObject g = s.collects.get(e.getKey());
            if (g != null && !g.getBooleanValue("deleted") && !g.getBooleanValue("isPrivate") && e.getValue().contains(uid)) out.add(g);
        }
        return out;
    }

    static JSONObject ownCollect(Store s, Req q, String id) {
        JSONObject g = s.collects.get(id);
        if (g == null || g.getBooleanValue("deleted")) throw new ApiError(404, "list not found");
        if (!q.uid().equals(g.getString("uid"))) throw new ApiError(412, "this is not your list");
        return g;
    }

    static JSONObject visibleCollect(Store s, Req q, String id) {
        JSONObject g = s.collects.get(id);
        if (g == null || g.getBooleanValue("deleted")) throw new ApiError(404, "list not found");
        if (g.getBooleanValue("isPrivate") && !g.getString("uid").equals(q.uid())) throw new ApiError(404, "this list is private");
        return g;
    }

    /** CollectInfoModel */
    static JSONObject collectInfo(Store s, JSONObject g, String viewer) {
        JSONObject o = gdanRow(s, g, viewer);
        o.put("type", 0);
        o.put("state", 0);
        o.put("supportCount", Store.setOf(s.collectSupporters, g.getString("id")).size());
        o.put("visitCount", g.getIntValue("visitCount"));
        o.put("hasSupport", viewer != null && Store.setOf(s.collectSupporters, g.getString("id")).contains(viewer));
        return o;
    }

    /** MyFavCreationModel / OtherGDanModel / MyFavAttentionModel */
    static JSONObject gdanRow(Store s, JSONObject g, String viewer) {
        JSONObject o = new JSONObject(true);
        o.put("id", g.getLongValue("id"));
        o.put("uid", g.getString("uid"));
        o.put("collect_name", g.getString("name"));
        o.put("collect_desc", g.getString("desc"));
        o.put("picid", cover(s, g));
        o.put("post_count", liveItems(s, g).size());
        o.put("follow_count", Store.setOf(s.collectFollowers, g.getString("id")).size());
        o.put("update_time", g.getLongValue("updateTime"));
        o.put("private", g.getBooleanValue("isPrivate"));
        o.put("isPrivate", g.getBooleanValue("isPrivate"));
        o.put("follow", viewer != null && Store.setOf(s.collectFollowers, g.getString("id")).contains(viewer));
        o.put("delete", false);
        o.put("type", 0);
        return o;
    }

    /** The app's post-type filters: 0 pictures (0, 2, 3), 1 articles, other numbers that very type. */
    static boolean typeMatches(int filter, int type) {
        if (filter == 0) return type == 0 || type == 2 || type == 3;
        return filter == type;
    }

    /** TopicListModel */
    static JSONObject topicList(Store s, List<JSONObject> all, List<JSONObject> page, int requestType) {
        JSONArray out = new JSONArray();
        for (JSONObject p : page) {
            JSONObject v = new JSONObject(true);
            v.put("pid", p.getString("id"));
            v.put("title", p.getString("title"));
            v.put("content", Views.digest(p.getString("richText")));
            v.put("createTimeMills", p.getLongValue("createTime"));
            v.put("isAnonymous", p.getBooleanValue("anonymous") ? 1 : 0);
            v.put("manualHot", 0);
            v.put("subCount", Store.setOf(s.topicFollowers, p.getString("id")).size());
            v.put("shield", 0);
            v.put("state", 0);
            v.put("requestType", requestType);
            out.add(v);
        }
        JSONObject o = new JSONObject(true);
        o.put("postList", out);
        o.put("hasMore", !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1);
        return o;
    }
}
