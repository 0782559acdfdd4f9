// Stand-in for the app's backend, part "posts / publish": post detail, delete, comments and their
// likes, post likes, reports, series (books) and chapters with subscriptions and reading place,
// topics and follow-posts, publishing every post type, friends to mention, and the song search.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public final class PostHandlers {
    private PostHandlers() {
    }

    public static void register(Router r) {
        // ---------------------------------------------------------------- reading
        r.on("GET", "api/v1/post/V2", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postID"));
                    p.put("viewCount", p.getIntValue("viewCount") + 1);
                    markRead(s, p, q.uid());
                    return Views.post(s, p, q.uid());
                }
            }
        });
        r.on("GET", "api/v1/subject/detail", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postId"));
                    p.put("viewCount", p.getIntValue("viewCount") + 1);
                    return topic(s, p, q.uid());
                }
            }
        });
        r.on("GET", "api/v1/followSubject/detail", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postId"));
                    JSONObject o = topic(s, p, q.uid());
                    String master = p.getString("masterPostId");
                    if (master != null && s.post(master) != null) o.put("masterPost", topic(s, s.post(master), q.uid()));
                    return o;
                }
            }
        });
        // follow-posts of a topic: orderType 1 oldest first (floor order), else newest first; after followPostId
        r.on("GET", "api/v1/followSubject/list", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                // the page size goes under a blank key
                int count = q.intv("", q.intv("count", 20));
                synchronized (s) {
                    JSONObject master = livePost(s, q.str("postId"));
                    List<JSONObject> list = followPosts(s, master.getString("id"));
                    if (q.intv("orderType", 1) != 1) Collections.reverse(list);
                    List<JSONObject> page = Store.after(list, "id", q.str("followPostId"), count);
                    JSONArray out = new JSONArray();
                    for (JSONObject p : page) out.add(topic(s, p, q.uid()));
                    JSONObject o = new JSONObject(true);
                    o.put("followPostList", out);
                    o.put("hasMore", !page.isEmpty() && list.indexOf(page.get(page.size() - 1)) < list.size() - 1);
                    return o;
                }
            }
        });
        // favourite detail: the post as one of my collected items
        r.on("GET", "api/v1/post/collect", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postID"));
                    JSONObject o = Views.post(s, p, q.uid());
                    o.put("dynamic", true);
                    o.put("isDynamic", true);
                    o.put("favoriteDynamic", true);
                    o.put("collectPost", Views.post(s, p, q.uid()));
                    for (JSONObject g : s.collects.values()) {
                        JSONArray items = g.getJSONArray("items");
                        for (Object it : items) {
                            JSONObject i = (JSONObject) it;
                            if (p.getString("id").equals(i.getString("postId")) && (q.uid() == null || q.uid().equals(g.getString("uid")))) {
                                JSONObject fav = new JSONObject(true);
                                fav.put("id", g.getLongValue("id"));
                                fav.put("name", g.getString("name"));
                                fav.put("comment", i.getString("comment"));
                                fav.put("createTime", i.getLongValue("time"));
                                o.put("favorites", fav);
                                o.put("reason", i.getString("comment"));
                            }
                        }
                    }
                    return o;
                }
            }
        });
        r.on("GET", "api/v1/post/supportUsers", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postId"));
                    List<String> uids = new ArrayList<String>(s.likesOf(p.getString("id")));
                    Collections.reverse(uids);
                    JSONArray out = new JSONArray();
                    for (String uid : Store.page(uids, q.intv("offset", 0), q.intv("limit", 20))) {
                        JSONObject u = s.user(uid);
                        if (u == null) continue;
                        JSONObject v = new JSONObject(true);
                        v.put("uid", uid);
                        v.put("name", u.getString("nickname"));
                        v.put("avatarId", u.getString("avatarID"));
                        out.add(v);
                    }
                    return out;
                }
            }
        });

        // ---------------------------------------------------------------- comments
        // newest first, after startCommentID; commentCount arrives blank, so the page is 20
        r.on("GET", "api/v1/post/comments", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postID"));
                    List<JSONObject> list = s.commentsOf(p.getString("id"));
                    Collections.reverse(list);
                    JSONArray out = new JSONArray();
                    for (JSONObject c : Store.after(list, "id", q.str("startCommentID"), q.intv("commentCount", 20))) out.add(comment(s, c, q.uid()));
                    return out;
                }
            }
        });
        r.onAuth("POST", "api/v1/post/comment", new Router.Handler() {
            public Object handle(Req q) {
                return addComment(q).getString("id");
            }
        });
        r.onAuth("POST", "api/v1/post/commentV2", new Router.Handler() {
            public Object handle(Req q) {
                JSONObject c = addComment(q);
                synchronized (Store.get()) {
                    return comment(Store.get(), c, q.uid());
                }
            }
        });
        r.onAuth("DELETE", "api/v1/post/comment", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject c = s.comments.get(q.str("commentID", ""));
                    if (c == null || c.getBooleanValue("deleted")) throw new ApiError(404, "comment not found");
                    JSONObject p = s.posts.get(c.getString("postID"));
                    boolean mine = q.uid().equals(c.getString("uid")) || (p != null && q.uid().equals(p.getString("uid")));
                    if (!mine) throw new ApiError(412, "only the writer or the post's author can delete a comment");
                    c.put("deleted", true);
                }
                return null;
            }
        });
        // the comment id goes under a blank key
        r.onAuth("POST", "api/v1/post/likeComment", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String id = q.str("", q.str("commentID", ""));
                synchronized (s) {
                    JSONObject c = s.comments.get(id);
                    if (c == null || c.getBooleanValue("deleted")) throw new ApiError(404, "comment not found");
                    LinkedHashSet<String> likes = Store.setOf(s.commentLikes, id);
                    if (q.bool("like", true)) {
                        if (likes.add(q.uid())) {
                            JSONObject d = new JSONObject();
                            d.put("postID", c.getString("postID"));
                            d.put("commentID", id);
                            d.put("content", c.getString("content"));
                            d.put("likeType", "comment");
                            s.notify(c.getString("uid"), "like", q.uid(), d);
                        }
                    } else {
                        likes.remove(q.uid());
                    }
                    return null;
                }
            }
        });
        // topic comments for the web page: {commentList, hasMore, pageId} (pageId = last comment id)
        r.on("GET", "api/v1/subject/comments", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postId"));
                    List<JSONObject> list = s.commentsOf(p.getString("id"));
                    Collections.reverse(list);
                    int count = q.intv("pageCount", 10);
                    List<JSONObject> page = Store.after(list, "id", q.str("pageId"), count);
                    JSONArray out = new JSONArray();
                    for (JSONObject c : page) out.add(comment(s, c, q.uid()));
                    JSONObject o = new JSONObject(true);
                    o.put("commentList", out);
                    o.put("commentNum", list.size());
                    o.put("pageId", page.isEmpty() ? "" : page.get(page.size() - 1).getString("id"));
                    o.put("hasMore", !page.isEmpty() && list.indexOf(page.get(page.size() - 1)) < list.size() - 1);
                    return o;
                }
            }
        });

        // ---------------------------------------------------------------- likes, reports, delete
        r.onAuth("POST", "api/v1/post/supportPost", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postID"));
                    LinkedHashSet<String> likes = s.likesOf(p.getString("id"));
                    if (q.bool("support", true)) {
                        if (likes.add(q.uid())) {
                            JSONObject d = new JSONObject();
                            d.put("postID", p.getString("id"));
                            d.put("likeType", "post");
                            s.notify(p.getString("uid"), "like", q.uid(), d);
                        }
                    } else {
                        likes.remove(q.uid());
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("postID", p.getString("id"));
                    o.put("support", likes.contains(q.uid()));
                    o.put("supportCount", likes.size());
                    return o;
                }
            }
        });
        // the post id goes under a blank key; result 0 = already reported by me, 1 = taken
        r.onAuth("POST", "api/v1/post/reportPost", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String id = q.str("", q.str("postID", ""));
                synchronized (s) {
                    if (s.posts.get(id) == null && s.comments.get(id) == null) throw new ApiError(404, "post not found");
                    JSONObject o = new JSONObject(true);
                    for (JSONObject rep : s.reports) {
                        if (id.equals(rep.getString("postID")) && q.uid().equals(rep.getString("uid"))) {
                            o.put("result", 0);
                            return o;
                        }
                    }
                    JSONObject rep = new JSONObject(true);
                    rep.put("postID", id);
                    rep.put("uid", q.uid());
                    rep.put("reportType", q.intv("reportType", 0));
                    rep.put("reportInfo", q.str("reportInfo"));
                    rep.put("time", s.now());
                    s.reports.add(rep);
                    o.put("result", 1);
                    return o;
                }
            }
        });
        r.onAuth("DELETE", "api/v1/post", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postID"));
                    if (!q.uid().equals(p.getString("uid"))) throw new ApiError(412, "only the author can delete a post");
                    p.put("deleted", true);
                    String serial = p.getString("serialID");
                    if (serial != null && s.series.containsKey(serial)) s.series.get(serial).getJSONArray("chapters").remove(p.getString("id"));
                    return null;
                }
            }
        });

        // ---------------------------------------------------------------- series
        // catalogue; the series id goes under a blank key
        r.on("GET", "api/v1/post/serialCatalog", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject b = s.series.get(q.str("", q.str("serialID", "")));
                    if (b == null || b.getBooleanValue("deleted")) throw new ApiError(404, "series not found");
                    return seriesContent(s, b, q.uid(), true);
                }
            }
        });
        r.onAuth("POST", "api/v1/post/subscribeSerial", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject b = s.series.get(q.str("id", ""));
                    if (b == null || b.getBooleanValue("deleted")) throw new ApiError(404, "series not found");
                    if (q.bool("subscribe", true)) Store.setOf(s.seriesSubscribers, b.getString("id")).add(q.uid());
                    else Store.setOf(s.seriesSubscribers, b.getString("id")).remove(q.uid());
                    return null;
                }
            }
        });
        // the chapter to read next: the one after the last one I read, else the first
        r.on("GET", "api/v1/post/toReadChapterByBookID", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject b = s.series.get(q.str("bookID", ""));
                    if (b == null || b.getBooleanValue("deleted")) throw new ApiError(404, "series not found");
                    JSONArray ch = b.getJSONArray("chapters");
                    if (ch.isEmpty()) throw new ApiError(404, "this series has no chapters yet");
                    String last = q.user == null ? null : q.user.getJSONObject("readPlace") == null ? null : q.user.getJSONObject("readPlace").getString(b.getString("id"));
                    int i = last == null ? -1 : ch.indexOf(last);
                    String next = ch.getString(Math.min(i + 1, ch.size() - 1));
                    return Views.post(s, s.posts.get(next), q.uid());
                }
            }
        });
        r.onAuth("GET", "api/v1/post/seriesArticlesList/v2", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String cid = q.str("circleID", "");
                synchronized (s) {
                    List<JSONObject> mine = new ArrayList<JSONObject>();
                    for (JSONObject b : s.series.values()) {
                        if (b.getBooleanValue("deleted") || !q.uid().equals(b.getString("uid"))) continue;
                        if (!cid.isEmpty() && !cid.equals(b.getString("circleID"))) continue;
                        mine.add(b);
                    }
                    Store.newestFirst(mine, "updateTime");
                    int offset = q.intv("offset", 0);
                    int limit = q.intv("limit", 20);
                    JSONArray out = new JSONArray();
                    for (JSONObject b : Store.page(mine, offset, limit)) {
                        JSONObject v = new JSONObject(true);
                        v.put("seriesID", b.getString("id"));
                        v.put("title", b.getString("title"));
                        v.put("circleId", b.getString("circleID"));
                        JSONObject c = s.circles.get(b.getString("circleID"));
                        v.put("circleName", c == null ? "" : c.getString("name"));
                        v.put("tagNames", b.getJSONArray("tagNames"));
                        JSONArray ch = b.getJSONArray("chapters");
                        v.put("lastUpdateSubtitle", ch.isEmpty() ? "" : s.posts.get(ch.getString(ch.size() - 1)).getString("subTitle"));
                        v.put("nextSubtitle", nextSubtitle(ch.size()));
                        out.add(v);
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("uid", q.uid());
                    o.put("circleID", cid);
                    o.put("serials", out);
                    o.put("hasMore", offset + out.size() < mine.size());
                    return o;
                }
            }
        });
        // create a series, or edit it when serialId is given
        r.onAuth("POST", "api/v1/post/newSeriesArticle", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String title = q.str("title", "").trim();
                if (title.isEmpty()) throw new ApiError(412, "a series needs a title");
                synchronized (s) {
                    String cid = q.str("circleID", "");
                    if (!s.circles.containsKey(cid)) throw new ApiError(404, "circle not found");
                    JSONObject b;
                    String id = q.str("serialId", "");
                    if (!id.isEmpty()) {
                        b = s.series.get(id);
                        if (b == null || b.getBooleanValue("deleted")) throw new ApiError(404, "series not found");
                        if (!q.uid().equals(b.getString("uid"))) throw new ApiError(412, "only the author can edit a series");
                        b.put("isEnd", q.bool("isEnd", b.getBooleanValue("isEnd")));
                    } else {
                        b = new JSONObject(true);
                        b.put("id", s.nextId());
                        b.put("uid", q.uid());
                        b.put("chapters", new JSONArray());
                        b.put("createTime", s.now());
                        b.put("isEnd", false);
                        s.series.put(b.getString("id"), b);
                    }
                    b.put("circleID", cid);
                    b.put("title", title);
                    b.put("briefIntroduction", q.str("briefIntroduction", ""));
                    b.put("tagNames", Store.arr(q.list("tagNames")));
                    String img = q.str("imageId", "");
                    if (!img.isEmpty()) b.put("imageID", img);
                    b.put("updateTime", s.now());
                    JSONObject o = new JSONObject(true);
                    o.put("seriesID", b.getString("id"));
                    o.put("circleID", cid);
                    o.put("circleName", s.circles.get(cid).getString("name"));
                    o.put("title", title);
                    o.put("briefIntroduction", b.getString("briefIntroduction"));
                    o.put("tagNames", b.getJSONArray("tagNames"));
                    o.put("imageId", b.getString("imageID"));
                    o.put("end", b.getBooleanValue("isEnd"));
                    return o;
                }
            }
        });

        // ---------------------------------------------------------------- publishing
        r.onAuth("POST", "api/v1/post/publishSingleArticle", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String title = q.str("title", "").trim();
                if (title.isEmpty()) throw new ApiError(412, "an article needs a title");
                synchronized (s) {
                    String cid = circleFor(s, q);
                    JSONObject p = s.addPost(q.uid(), cid, 1, title, q.str("richText", ""), imagesIn(q.str("richText", "")), q.list("tagNames"));
                    p.put("copyrighted", q.bool("copyrighted", false));
                    return published(s, p, q.uid());
                }
            }
        });
        r.onAuth("POST", "api/v1/post/publishSeriesArticle", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject b = s.series.get(q.str("seriesID", ""));
                    if (b == null || b.getBooleanValue("deleted")) throw new ApiError(404, "series not found");
                    if (!q.uid().equals(b.getString("uid"))) throw new ApiError(412, "only the author can add chapters");
                    String sub = q.str("subtitle", "").trim();
                    JSONArray ch = b.getJSONArray("chapters");
                    if (sub.isEmpty()) sub = nextSubtitle(ch.size());
                    String cid = q.str("circleID", b.getString("circleID"));
                    if (!s.circles.containsKey(cid)) cid = b.getString("circleID");
                    List<String> tags = q.list("tagNames");
                    if (tags.isEmpty()) tags = new ArrayList<String>(Store.tagsOf(b));
                    JSONObject p = s.addPost(q.uid(), cid, 1, b.getString("title"), q.str("richText", ""), imagesIn(q.str("richText", "")), tags);
                    p.put("subTitle", sub);
                    p.put("serialID", b.getString("id"));
                    p.put("copyrighted", q.bool("copyrighted", false));
                    ch.add(p.getString("id"));
                    b.put("isEnd", q.bool("isEnd", b.getBooleanValue("isEnd")));
                    b.put("updateTime", p.getLongValue("createTime"));
                    JSONObject d = new JSONObject();
                    d.put("postID", p.getString("id"));
                    d.put("serialID", b.getString("id"));
                    d.put("content", b.getString("title") + " " + sub);
                    for (String sub2 : Store.setOf(s.seriesSubscribers, b.getString("id"))) s.notify(sub2, "system", q.uid(), d);
                    return published(s, p, q.uid());
                }
            }
        });
        r.onAuth("POST", "api/v1/post/publishTopicIllustrationCosplay", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                int type = q.intv("type", 0);
                List<String> images = q.list("imagesID");
                synchronized (s) {
                    for (String id : images) if (!s.uploads.containsKey(id)) throw new ApiError(404, "no such image: " + id);
                    if (images.isEmpty() && q.str("richText", "").trim().isEmpty()) throw new ApiError(412, "the post is empty");
                    String edit = q.str("postId", "");
                    JSONObject p;
                    if (!edit.isEmpty()) {
                        p = livePost(s, edit);
                        if (!q.uid().equals(p.getString("uid"))) throw new ApiError(412, "only the author can edit a post");
                        String cid = q.str("circleID", "");
                        if (s.circles.containsKey(cid)) p.put("circleID", cid);
                        p.put("type", type);
                        p.put("richText", q.str("richText", ""));
                        p.put("imagesID", Store.arr(images));
                        p.put("tagNames", Store.arr(q.list("tagNames")));
                        p.put("updateTime", s.now());
                    } else {
                        p = s.addPost(q.uid(), circleFor(s, q), type, "", q.str("richText", ""), images, q.list("tagNames"));
                    }
                    p.put("copyrighted", q.bool("copyrighted", false));
                    return published(s, p, q.uid());
                }
            }
        });
        // a topic (type 7), or a follow-post (type 8) when relationId names the topic
        r.onAuth("POST", "api/v1/post/publishSubject", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                List<String> images = q.list("imagesID");
                synchronized (s) {
                    for (String id : images) if (!s.uploads.containsKey(id)) throw new ApiError(404, "no such image: " + id);
                    String master = q.str("relationId", "");
                    JSONObject m = master.isEmpty() ? null : s.post(master);
                    if (!master.isEmpty() && m == null) throw new ApiError(404, "topic not found");
                    String title = q.str("title", "").trim();
                    if (m == null && title.isEmpty()) throw new ApiError(412, "a topic needs a title");
                    String cid = q.str("circleID", "");
                    if (!s.circles.containsKey(cid)) cid = m != null ? m.getString("circleID") : "";
                    JSONObject p = s.addPost(q.uid(), cid, m == null ? 7 : 8, m == null ? title : m.getString("title"), q.str("richText", ""), images, q.list("tagNames"));
                    p.put("anonymous", q.bool("isAnonymous", false));
                    p.put("copyrighted", q.bool("copyrighted", false));
                    Object music = q.body.get("music");
                    if (music instanceof JSONObject && !((JSONObject) music).isEmpty()) p.put("music", music);
                    if (m != null) {
                        p.put("masterPostId", m.getString("id"));
                        JSONObject d = new JSONObject();
                        d.put("postID", m.getString("id"));
                        d.put("followPostID", p.getString("id"));
                        d.put("content", Views.digest(p.getString("richText")));
                        s.notify(m.getString("uid"), "comment", q.uid(), d);
                    }
                    p.put("syncDyn", q.intv("syncDyn", 0));
                    JSONObject o = new JSONObject(true);
                    o.put("postID", p.getString("id"));
                    o.put("postDetail", topic(s, p, q.uid()));
                    return o;
                }
            }
        });
        // people I can mention: those I follow (A-Z), recentList = the last ones I followed
        r.onAuth("GET", "api/v1/subject/friendList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    List<String> follows = new ArrayList<String>(s.followsOf(q.uid()));
                    JSONArray list = new JSONArray();
                    List<JSONObject> users = new ArrayList<JSONObject>();
                    for (String uid : follows) if (s.user(uid) != null) users.add(s.user(uid));
                    Collections.sort(users, new Comparator<JSONObject>() {
                        public int compare(JSONObject a, JSONObject b) {
                            return a.getString("nickname").compareToIgnoreCase(b.getString("nickname"));
                        }
                    });
                    for (JSONObject u : users) list.add(friend(u));
                    JSONArray recent = new JSONArray();
                    for (int i = follows.size() - 1; i >= 0 && recent.size() < 5; i--) if (s.user(follows.get(i)) != null) recent.add(friend(s.user(follows.get(i))));
                    JSONObject o = new JSONObject(true);
                    o.put("recentList", recent);
                    o.put("list", list);
                    return o;
                }
            }
        });

        // ---------------------------------------------------------------- song search (its own host)
        r.on("GET", "search/get", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                String key = q.str("s", "").trim();
                int offset = q.intv("offset", 0);
                boolean noDj = q.bool("filterDj", false);
                synchronized (s) {
                    List<JSONObject> hits = new ArrayList<JSONObject>();
                    for (JSONObject song : s.songs) {
                        if (noDj && song.getBooleanValue("dj")) continue;
                        boolean hit = Store.containsIgnoreCase(song.getString("name"), key) || Store.containsIgnoreCase(song.getJSONObject("album").getString("name"), key);
                        for (Object a : song.getJSONArray("artists")) hit |= Store.containsIgnoreCase(((JSONObject) a).getString("name"), key);
                        if (hit && !key.isEmpty()) hits.add(song);
                    }
                    JSONArray out = new JSONArray();
                    for (JSONObject song : Store.page(hits, offset, q.intv("limit", 20))) {
                        JSONObject v = (JSONObject) song.clone();
                        v.put("keyWord", key);
                        out.add(v);
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("songs", out);
                    o.put("songCount", hits.size());
                    return o;
                }
            }
        });
    }

    // ------------------------------------------------------------------ helpers
    static JSONObject livePost(Store s, String id) {
        JSONObject p = s.post(id);
        if (p == null) throw new ApiError(404, "post not found or deleted");
        return p;
    }

    static void markRead(Store s, JSONObject p, String uid) {
        String serial = p.getString("serialID");
        JSONObject u = s.user(uid);
        if (u == null || serial == null || serial.isEmpty()) return;
        JSONObject place = u.getJSONObject("readPlace");
        if (place == null) u.put("readPlace", place = new JSONObject());
        place.put(serial, p.getString("id"));
    }

    static String circleFor(Store s, Req q) {
        String cid = q.str("circleID", "");
        if (!cid.isEmpty() && !s.circles.containsKey(cid)) throw new ApiError(404, "circle not found");
        return cid;
    }

    /** Image ids named in rich text (<img src=".../ID..."> or data-id). */
    static List<String> imagesIn(String richText) {
        List<String> out = new ArrayList<String>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("img\\d+").matcher(richText == null ? "" : richText);
        while (m.find()) if (Store.get().uploads.containsKey(m.group()) && !out.contains(m.group())) out.add(m.group());
        return out;
    }

    static String nextSubtitle(int chapters) {
        return "Chapter " + (chapters + 1);
    }

    static JSONObject published(Store s, JSONObject p, String viewer) {
        JSONObject o = new JSONObject(true);
        o.put("postID", p.getString("id"));
        o.put("postDetail", topic(s, p, viewer));
        o.put("post", Views.post(s, p, viewer));
        return o;
    }

    static JSONObject addComment(Req q) {
        Store s = Store.get();
        String content = q.str("content", "").trim();
        if (content.isEmpty()) throw new ApiError(412, "the comment is empty");
        synchronized (s) {
            JSONObject p = livePost(s, q.str("postID"));
            String at = q.str("atCommentID", "");
            JSONObject atc = at.isEmpty() ? null : s.comments.get(at);
            JSONObject c = new JSONObject(true);
            c.put("id", s.nextId());
            c.put("postID", p.getString("id"));
            c.put("uid", q.uid());
            c.put("content", content);
            c.put("atCommentID", atc == null ? "" : at);
            c.put("createTime", s.now());
            s.comments.put(c.getString("id"), c);
            JSONObject d = new JSONObject();
            d.put("postID", p.getString("id"));
            d.put("commentID", c.getString("id"));
            d.put("content", content);
            s.notify(p.getString("uid"), "comment", q.uid(), d);
            if (atc != null && !atc.getString("uid").equals(p.getString("uid"))) s.notify(atc.getString("uid"), "comment", q.uid(), d);
            return c;
        }
    }

    /** Comment (postdetail.model.Comment) */
    static JSONObject comment(Store s, JSONObject c, String viewer) {
        JSONObject o = Views.comment(s, c, viewer);
        o.put("postId", c.getString("postID"));
        o.put("userID", c.getString("uid"));
        JSONObject at = s.comments.get(c.getString("atCommentID"));
        if (at != null) {
            JSONObject au = s.user(at.getString("uid"));
            o.put("atUserId", at.getString("uid"));
            o.put("atnickname", au == null ? "" : au.getString("nickname"));
        }
        o.put("hasLiked", o.getBooleanValue("like"));
        o.put("shield", false);
        return o;
    }

    static List<JSONObject> followPosts(Store s, String masterId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : s.livePosts()) if (masterId.equals(p.getString("masterPostId"))) out.add(p);
        return out;
    }

    /** NewTopicModel */
    static JSONObject topic(Store s, JSONObject p, String viewer) {
        JSONObject o = new JSONObject(true);
        String id = p.getString("id");
        o.put("id", id);
        o.put("type", p.getIntValue("type"));
        o.put("title", p.getString("title"));
        o.put("content", p.getString("richText"));
        o.put("brief", Views.digest(p.getString("richText")));
        boolean anon = p.getBooleanValue("anonymous");
        JSONObject a = new JSONObject(true);
        JSONObject u = s.user(p.getString("uid"));
        if (!anon && u != null) {
            a.put("uid", u.getString("uid"));
            a.put("avatarID", u.getString("avatarID"));
            a.put("nickname", u.getString("nickname"));
            a.put("interestState", Views.interestState(s, viewer, u.getString("uid")));
        }
        o.put("author", a);
        o.put("isAnonymous", anon ? 1 : 0);
        o.put("showName", anon ? "Anonymous" : (u == null ? "" : u.getString("nickname")));
        o.put("own", viewer != null && viewer.equals(p.getString("uid")));
        o.put("state", 0);
        o.put("shield", 0);
        List<JSONObject> follows = followPosts(s, id);
        o.put("followPostNum", follows.size());
        o.put("commentNum", s.commentsOf(id).size());
        o.put("hasFollow", viewer != null && Store.setOf(s.topicFollowers, id).contains(viewer));
        o.put("followNum", Store.setOf(s.topicFollowers, id).size());
        o.put("hasSupport", viewer != null && s.likesOf(id).contains(viewer));
        o.put("supportNum", s.likesOf(id).size());
        String master = p.getString("masterPostId");
        o.put("master", master == null);
        if (master != null) {
            o.put("floor", followPosts(s, master).indexOf(p) + 1);
            JSONObject m = s.posts.get(master);
            o.put("parentOriTitle", m == null ? "" : m.getString("title"));
        }
        o.put("timestamp", p.getLongValue("createTime"));
        o.put("hot", s.likesOf(id).size() + s.commentsOf(id).size() + follows.size());
        o.put("isNew", System.currentTimeMillis() - p.getLongValue("createTime") < 24 * 3600 * 1000L ? 1 : 0);
        o.put("tagList", Store.arr(Store.tagsOf(p)));
        o.put("imageInfos", Views.post(s, p, viewer).getJSONArray("imageInfos"));
        if (p.get("music") != null) o.put("audio", p.get("music"));
        return o;
    }

    /** SeriesContentModel */
    static JSONObject seriesContent(Store s, JSONObject b, String viewer, boolean withChapters) {
        JSONObject o = new JSONObject(true);
        String id = b.getString("id");
        o.put("serialID", id);
        o.put("title", b.getString("title"));
        o.put("digest", b.getString("briefIntroduction"));
        o.put("coverID", b.getString("imageID"));
        o.put("end", b.getBooleanValue("isEnd"));
        o.put("isEnd", b.getBooleanValue("isEnd"));
        o.put("delete", b.getBooleanValue("deleted"));
        JSONObject u = s.user(b.getString("uid"));
        o.put("authorID", b.getString("uid"));
        o.put("authorId", b.getString("uid"));
        o.put("authorName", u == null ? "" : u.getString("nickname"));
        o.put("circleID", b.getString("circleID"));
        JSONObject c = s.circles.get(b.getString("circleID"));
        o.put("circleName", c == null ? "" : c.getString("name"));
        o.put("tagNames", b.getJSONArray("tagNames"));
        JSONArray ch = b.getJSONArray("chapters");
        int words = 0;
        int reads = 0;
        JSONArray chapters = new JSONArray();
        String readUpTo = null;
        JSONObject vu = s.user(viewer);
        if (vu != null && vu.getJSONObject("readPlace") != null) readUpTo = vu.getJSONObject("readPlace").getString(id);
        int readIdx = readUpTo == null ? -1 : ch.indexOf(readUpTo);
        for (int i = 0; i < ch.size(); i++) {
            JSONObject p = s.posts.get(ch.getString(i));
            words += Views.digest(p.getString("richText")).length() == 100 ? p.getString("richText").replaceAll("<[^>]*>", "").length() : Views.digest(p.getString("richText")).length();
            reads += p.getIntValue("viewCount");
            JSONObject cm = new JSONObject(true);
            cm.put("id", p.getString("id"));
            cm.put("title", p.getString("subTitle"));
            cm.put("digest", Views.digest(p.getString("richText")));
            cm.put("shield", false);
            cm.put("unreadRecently", vu != null && i > readIdx);
            chapters.add(cm);
        }
        o.put("worldCount", words);
        o.put("readCount", reads);
        o.put("subscriptionCount", Store.setOf(s.seriesSubscribers, id).size());
        o.put("subscribed", viewer != null && Store.setOf(s.seriesSubscribers, id).contains(viewer));
        o.put("unreadRecently", vu != null && readIdx < ch.size() - 1);
        if (!ch.isEmpty()) {
            JSONObject last = s.posts.get(ch.getString(ch.size() - 1));
            o.put("latestChapterId", last.getString("id"));
            o.put("latestChapterTitle", last.getString("subTitle"));
            o.put("latestChapterTime", last.getLongValue("createTime"));
        }
        o.put("nextAutoSubtitle", nextSubtitle(ch.size()));
        if (withChapters) o.put("chapters", chapters);
        return o;
    }

    static JSONObject friend(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.getString("uid"));
        o.put("nickName", u.getString("nickname"));
        o.put("headPic", u.getString("avatarID"));
        o.put("intro", u.getString("intro"));
        String n = u.getString("nickname");
        char f = n.isEmpty() ? '#' : Character.toUpperCase(n.charAt(0));
        o.put("sortLetters", f >= 'A' && f <= 'Z' ? String.valueOf(f) : "#");
        return o;
    }

    static Object json(String s) {
        return JSON.parse(s);
    }
}
