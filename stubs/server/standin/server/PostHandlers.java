// Stand-in for the app's backend, part "posts / publish / song search": post detail, comments and
// their likes, likes of posts and who gave them, reports, series (catalogue, subscribe, chapters),
// topics and their follow-posts, publishing (articles, series chapters, pictures, topics), the
// @friend list and the song search (answered for any host, path "search/get").
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers the post, comment, like, report, series, publishing, topic, friend-list and
 * song-search routes on a Router. Each handler takes the Store from Store.get() and holds its
 * monitor for the whole call, so every read and edit of posts, comments, likes, series, followers
 * and reports happens under that one lock. The helpers livePost and series turn a missing or
 * deleted post or series into an ApiError. Deletes only set a deleted flag, except that deleting a
 * series also removes it from the series map. The view builders reshape stored JSONObjects into
 * reply objects and work out counts, floors, word totals and hotness again on every call. The seed
 * method fills the song list, with covers made by Images, that search/get pages through 20 at a
 * time.
 */
public final class PostHandlers {
    private PostHandlers() {
    }

    /** How many comments a page holds when the request names no count (the app pages by 8). */
    static final int COMMENT_PAGE = 8;
    static final int FOLLOW_POST_PAGE = 10;

    /** Songs the song search finds: {id, name, artist, album}. */
    static final String[][] SONGS = {
            {"Morning Light", "Aoi Band", "First Light"},
            {"Paper Planes Over Town", "Aoi Band", "First Light"},
            {"Cherry Road", "Mika Sato", "Seasons"},
            {"Night Market", "Mika Sato", "Seasons"},
            {"Starlight Parade", "The Lanterns", "Parade"},
            {"Rain on the Roof", "Kenji Mori", "Quiet Rooms"},
    };

    /** Called by Seed: the song catalogue. */
    static void seed(Store s) {
        for (String[] song : SONGS) {
            JSONObject o = new JSONObject(true);
            String id = s.nextId();
            o.put("id", id);
            o.put("name", song[0]);
            o.put("artist", song[1]);
            o.put("album", song[2]);
            JSONObject cover = s.addUpload(Images.solidPng(40, 40, 0x607D8B), "image/png", "albumPic", null);
            o.put("picId", cover.getString("id"));
            s.songs.add(o);
        }
    }

    public static void register(Router r) {
        // ---------------------------------------------------------------- post detail
        r.on("GET", "api/v1/post/V2", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postID"));
                    p.put("viewCount", p.getIntValue("viewCount") + 1);
                    return postView(s, p, q.uid());
                }
            }
        });

        // a post seen from a collected list (favourite detail)
        r.on("GET", "api/v1/post/collect", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postID"));
                    JSONObject o = postView(s, p, q.uid());
                    o.put("collectPost", postView(s, p, q.uid()));
                    o.put("isDynamic", true);
                    return o;
                }
            }
        });

        r.on("GET", "api/v1/subject/detail", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    return topicView(s, livePost(s, q.str("postId")), q.uid());
                }
            }
        });

        r.on("GET", "api/v1/followSubject/detail", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    return topicView(s, livePost(s, q.str("postId")), q.uid());
                }
            }
        });

        // follow-posts of a topic: orderType 2 hottest first, 1 newest first, else oldest first;
        // the blank-keyed parameter 1 keeps only the topic author's follow-posts
        r.on("GET", "api/v1/followSubject/list", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject topic = livePost(s, q.str("postId"));
                    List<JSONObject> list = followPosts(s, topic.getString("id"));
                    if (q.intv("", 0) == 1) {
                        List<JSONObject> own = new ArrayList<JSONObject>();
                        for (JSONObject f : list) if (topic.getString("uid").equals(f.getString("uid"))) own.add(f);
                        list = own;
                    }
                    int order = q.intv("orderType", 1);
                    if (order == 2) {
                        final Store st = s;
                        Collections.sort(list, new Comparator<JSONObject>() {
                            public int compare(JSONObject a, JSONObject b) {
                                return Integer.compare(hot(st, b), hot(st, a));
                            }
                        });
                    } else if (order == 1) {
                        Collections.reverse(list);
                    }
                    List<JSONObject> page = Store.after(list, "id", q.str("followPostId"), FOLLOW_POST_PAGE + 1);
                    boolean more = page.size() > FOLLOW_POST_PAGE;
                    if (more) page.remove(page.size() - 1);
                    JSONArray out = new JSONArray();
                    for (JSONObject f : page) out.add(topicView(s, f, q.uid()));
                    JSONObject o = new JSONObject(true);
                    o.put("followPostList", out);
                    o.put("hasMore", more);
                    return o;
                }
            }
        });

        // ---------------------------------------------------------------- comments
        r.on("GET", "api/v1/post/comments", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postID"));
                    List<JSONObject> page = Store.after(s.commentsOf(p.getString("id")), "id", q.str("startCommentID"),
                            q.intv("commentCount", COMMENT_PAGE));
                    JSONArray out = new JSONArray();
                    for (JSONObject c : page) out.add(commentView(s, c, q.uid()));
                    return out;
                }
            }
        });

        r.onAuth("POST", "api/v1/post/comment", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    return addComment(s, q).getString("id");
                }
            }
        });

        // the follow-post page's comment: answers the new comment for the page script
        r.onAuth("POST", "api/v1/post/commentV2", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    return commentView(s, addComment(s, q), q.uid());
                }
            }
        });

        // the comment's writer or the post's author may delete it
        r.onAuth("DELETE", "api/v1/post/comment", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject c = s.comments.get(q.str("commentID"));
                    if (c == null || c.getBooleanValue("deleted")) throw new ApiError(404, "comment not found");
                    JSONObject p = s.posts.get(c.getString("postID"));
                    if (!q.uid().equals(c.getString("uid")) && (p == null || !q.uid().equals(p.getString("uid")))) {
                        throw new ApiError(403, "only the writer or the post's author may delete this comment");
                    }
                    c.put("deleted", true);
                    return null;
                }
            }
        });

        // the comment id travels under a blank key
        r.onAuth("POST", "api/v1/post/likeComment", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String id = q.has("") ? q.str("") : q.str("commentID");
                    JSONObject c = s.comments.get(id);
                    if (c == null || c.getBooleanValue("deleted")) throw new ApiError(404, "comment not found");
                    if (q.bool("like", true)) {
                        if (Store.setOf(s.commentLikes, id).add(q.uid())) {
                            JSONObject n = new JSONObject();
                            n.put("postID", c.getString("postID"));
                            n.put("commentID", id);
                            s.notify(c.getString("uid"), "like", q.uid(), n);
                        }
                    } else {
                        Store.setOf(s.commentLikes, id).remove(q.uid());
                    }
                    return null;
                }
            }
        });

        // ---------------------------------------------------------------- likes of posts
        r.onAuth("POST", "api/v1/post/supportPost", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postID"));
                    String id = p.getString("id");
                    if (q.bool("support", true)) {
                        if (s.likesOf(id).add(q.uid())) {
                            JSONObject n = new JSONObject();
                            n.put("postID", id);
                            if (q.has("specialWish")) n.put("specialWish", q.str("specialWish"));
                            s.notify(p.getString("uid"), "like", q.uid(), n);
                        }
                    } else {
                        s.likesOf(id).remove(q.uid());
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("supportCount", s.likesOf(id).size());
                    o.put("isSupport", s.likesOf(id).contains(q.uid()));
                    return o;
                }
            }
        });

        // newest likes first; paged after the uid given, or by offset
        r.on("GET", "api/v1/post/supportUsers", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postId"));
                    List<String> uids = new ArrayList<String>(s.likesOf(p.getString("id")));
                    Collections.reverse(uids);
                    int start = Math.max(0, q.intv("offset", 0));
                    String after = q.str("uid");
                    if (after != null && uids.contains(after)) start = uids.indexOf(after) + 1;
                    JSONArray out = new JSONArray();
                    for (String uid : Store.page(uids, start, q.intv("limit", 20))) {
                        JSONObject u = s.user(uid);
                        if (u == null) continue;
                        JSONObject o = new JSONObject(true);
                        o.put("uid", uid);
                        o.put("name", u.getString("nickname"));
                        o.put("avatarId", u.getString("avatarID"));
                        out.add(o);
                    }
                    return out;
                }
            }
        });

        // ---------------------------------------------------------------- delete, report
        r.onAuth("DELETE", "api/v1/post", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p = livePost(s, q.str("postID"));
                    if (!q.uid().equals(p.getString("uid"))) throw new ApiError(403, "only the author may delete this post");
                    p.put("deleted", true);
                    String serial = p.getString("serialID");
                    if (serial != null && s.series.containsKey(serial)) s.series.get(serial).getJSONArray("chapters").remove(p.getString("id"));
                    return null;
                }
            }
        });

        // the post id travels under a blank key; result 0 when this user has reported it already
        r.onAuth("POST", "api/v1/post/reportPost", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String id = q.has("") ? q.str("") : q.str("postID");
                    boolean known = s.posts.containsKey(id) || s.comments.containsKey(id);
                    if (!known) throw new ApiError(404, "nothing to report under this id");
                    for (JSONObject rep : s.reports) {
                        if (id.equals(rep.getString("targetId")) && q.uid().equals(rep.getString("uid"))) {
                            JSONObject o = new JSONObject();
                            o.put("result", 0);
                            return o;
                        }
                    }
                    JSONObject rep = new JSONObject(true);
                    rep.put("id", s.nextId());
                    rep.put("uid", q.uid());
                    rep.put("targetId", id);
                    rep.put("reportType", q.intv("reportType", 0));
                    rep.put("reportInfo", q.str("reportInfo", ""));
                    rep.put("time", s.now());
                    s.reports.add(rep);
                    JSONObject o = new JSONObject();
                    o.put("result", 1);
                    return o;
                }
            }
        });

        // ---------------------------------------------------------------- series
        // the series id travels under a blank key
        r.on("GET", "api/v1/post/serialCatalog", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String id = q.has("") ? q.str("") : q.str("seriesID");
                    return seriesView(s, series(s, id), q.uid());
                }
            }
        });

        r.on("GET", "api/v1/post/toReadChapterByBookID", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONArray ch = series(s, q.str("bookID")).getJSONArray("chapters");
                    for (Object id : ch) {
                        JSONObject p = s.post(String.valueOf(id));
                        if (p != null) return postView(s, p, q.uid());
                    }
                    throw new ApiError(404, "the series has no chapter yet");
                }
            }
        });

        r.onAuth("POST", "api/v1/post/subscribeSerial", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject b = series(s, q.str("id"));
                    if (q.bool("subscribe", true)) Store.setOf(s.seriesSubscribers, b.getString("id")).add(q.uid());
                    else Store.setOf(s.seriesSubscribers, b.getString("id")).remove(q.uid());
                    return null;
                }
            }
        });

        r.onAuth("GET,POST", "api/v1/post/deleteSerial", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject b = series(s, q.str("bookID"));
                    if (!q.uid().equals(b.getString("uid"))) throw new ApiError(403, "only the author may delete this series");
                    for (Object id : b.getJSONArray("chapters")) {
                        JSONObject p = s.posts.get(String.valueOf(id));
                        if (p != null) p.put("deleted", true);
                    }
                    s.series.remove(b.getString("id"));
                    return null;
                }
            }
        });

        // my series for the series chooser (in one circle when circleID is given)
        r.onAuth("GET", "api/v1/post/seriesArticlesList/v2", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String cid = q.str("circleID");
                    List<JSONObject> mine = new ArrayList<JSONObject>();
                    for (JSONObject b : s.series.values()) {
                        if (!q.uid().equals(b.getString("uid"))) continue;
                        if (cid != null && !cid.isEmpty() && !cid.equals(b.getString("circleID"))) continue;
                        mine.add(b);
                    }
                    Collections.reverse(mine);
                    int offset = q.intv("offset", 0);
                    int limit = q.intv("limit", 20);
                    JSONArray out = new JSONArray();
                    for (JSONObject b : Store.page(mine, offset, limit)) {
                        JSONObject o = new JSONObject(true);
                        o.put("seriesID", b.getString("id"));
                        o.put("title", b.getString("title"));
                        o.put("circleId", b.getString("circleID"));
                        JSONObject c = s.circles.get(b.getString("circleID"));
                        o.put("circleName", c == null ? "" : c.getString("name"));
                        o.put("tagNames", b.getJSONArray("tagNames"));
                        String last = "";
                        JSONArray ch = b.getJSONArray("chapters");
                        for (Object id : ch) {
                            JSONObject p = s.post(String.valueOf(id));
                            if (p != null) last = p.getString("subTitle");
                        }
                        o.put("lastUpdateSubtitle", last);
                        o.put("nextSubtitle", nextSubtitle(s, b));
                        out.add(o);
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("uid", q.uid());
                    o.put("circleID", cid);
                    o.put("serials", out);
                    o.put("hasMore", offset + limit < mine.size());
                    return o;
                }
            }
        });

        // creates a series, or edits it when serialId is given
        r.onAuth("POST", "api/v1/post/newSeriesArticle", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject b;
                    if (q.has("serialId")) {
                        b = series(s, q.str("serialId"));
                        if (!q.uid().equals(b.getString("uid"))) throw new ApiError(403, "only the author may edit this series");
                        b.put("isEnd", q.bool("isEnd", b.getBooleanValue("isEnd")));
                    } else {
                        b = new JSONObject(true);
                        b.put("id", s.nextId());
                        b.put("uid", q.uid());
                        b.put("isEnd", false);
                        b.put("chapters", new JSONArray());
                        b.put("createTime", s.now());
                        s.series.put(b.getString("id"), b);
                    }
                    String title = q.str("title", "").trim();
                    if (title.isEmpty()) throw new ApiError(412, "a series needs a title");
                    if (q.has("circleID")) b.put("circleID", q.str("circleID"));
                    b.put("title", title);
                    b.put("briefIntroduction", q.str("briefIntroduction", ""));
                    b.put("tagNames", Store.arr(q.list("tagNames")));
                    b.put("imageID", q.str("imageId", ""));
                    b.put("updateTime", s.now());
                    JSONObject o = new JSONObject(true);
                    o.put("seriesID", b.getString("id"));
                    o.put("circleID", b.getString("circleID"));
                    JSONObject c = s.circles.get(b.getString("circleID"));
                    o.put("circleName", c == null ? "" : c.getString("name"));
                    o.put("title", b.getString("title"));
                    o.put("briefIntroduction", b.getString("briefIntroduction"));
                    o.put("tagNames", b.getJSONArray("tagNames"));
                    o.put("imageId", b.getString("imageID"));
                    o.put("isEnd", b.getBooleanValue("isEnd"));
                    return o;
                }
            }
        });

        // ---------------------------------------------------------------- publishing
        r.onAuth("POST", "api/v1/post/publishSingleArticle", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String title = q.str("title", "").trim();
                    if (title.isEmpty()) throw new ApiError(412, "an article needs a title");
                    JSONObject p = s.addPost(q.uid(), circleOf(s, q), 1, title, q.str("richText", ""), null, q.list("tagNames"));
                    p.put("copyrighted", q.bool("copyrighted", false));
                    return published(p, null);
                }
            }
        });

        r.onAuth("POST", "api/v1/post/publishSeriesArticle", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject b = series(s, q.str("seriesID"));
                    if (!q.uid().equals(b.getString("uid"))) throw new ApiError(403, "only the author may add chapters");
                    String cid = q.has("circleID") ? q.str("circleID") : b.getString("circleID");
                    List<String> tags = q.list("tagNames");
                    if (tags.isEmpty()) tags = new ArrayList<String>(Store.tagsOf(b));
                    JSONObject p = s.addPost(q.uid(), cid, 1, b.getString("title"), q.str("richText", ""), null, tags);
                    p.put("serialID", b.getString("id"));
                    p.put("subTitle", q.str("subtitle", nextSubtitle(s, b)));
                    p.put("copyrighted", q.bool("copyrighted", false));
                    b.getJSONArray("chapters").add(p.getString("id"));
                    b.put("isEnd", q.bool("isEnd", false));
                    b.put("updateTime", p.getLongValue("createTime"));
                    return published(p, null);
                }
            }
        });

        // pictures, illustrations and cosplay; an edit names the post in postId
        r.onAuth("POST", "api/v1/post/publishTopicIllustrationCosplay", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject p;
                    if (q.has("postId")) {
                        p = livePost(s, q.str("postId"));
                        if (!q.uid().equals(p.getString("uid"))) throw new ApiError(403, "only the author may edit this post");
                        if (q.has("circleID")) p.put("circleID", q.str("circleID"));
                        p.put("richText", q.str("richText", ""));
                        p.put("imagesID", Store.arr(q.list("imagesID")));
                        p.put("tagNames", Store.arr(q.list("tagNames")));
                        p.put("updateTime", s.now());
                    } else {
                        p = s.addPost(q.uid(), circleOf(s, q), q.intv("type", 2), "", q.str("richText", ""),
                                q.list("imagesID"), q.list("tagNames"));
                    }
                    p.put("copyrighted", q.bool("copyrighted", false));
                    return published(p, null);
                }
            }
        });

        // a topic (type 7), or a follow-post (type 8) under the topic named by relationId
        r.onAuth("POST", "api/v1/post/publishSubject", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String master = q.str("relationId");
                    JSONObject topic = null;
                    if (master != null && !master.isEmpty()) topic = livePost(s, master);
                    String title = q.str("title", "").trim();
                    if (topic == null && title.isEmpty()) throw new ApiError(412, "a topic needs a title");
                    String cid = q.has("circleID") ? q.str("circleID") : (topic == null ? "" : topic.getString("circleID"));
                    JSONObject p = s.addPost(q.uid(), cid, topic == null ? 7 : 8, title, q.str("richText", ""),
                            q.list("imagesID"), q.list("tagNames"));
                    p.put("anonymous", q.bool("isAnonymous", false));
                    p.put("copyrighted", q.bool("copyrighted", false));
                    if (topic != null) p.put("masterPostId", topic.getString("id"));
                    Object music = q.body.get("music");
                    if (music instanceof JSONObject) p.put("music", music);
                    if (topic != null) {
                        JSONObject n = new JSONObject();
                        n.put("postID", topic.getString("id"));
                        n.put("followPostID", p.getString("id"));
                        s.notify(topic.getString("uid"), "comment", q.uid(), n);
                    }
                    return published(p, topicView(s, p, q.uid()));
                }
            }
        });

        // follow or unfollow a topic: operateType 0 follows, 1 unfollows
        r.onAuth("POST", "api/v1/subject/follow", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONObject t = livePost(s, q.str("id"));
                    if (q.intv("operateType", 0) == 1) Store.setOf(s.topicFollowers, t.getString("id")).remove(q.uid());
                    else Store.setOf(s.topicFollowers, t.getString("id")).add(q.uid());
                    return null;
                }
            }
        });

        // the people I can @: those I follow, the ones I follow each other with first
        r.onAuth("GET", "api/v1/subject/friendList", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    JSONArray recent = new JSONArray();
                    JSONArray list = new JSONArray();
                    for (String uid : s.followsOf(q.uid())) {
                        JSONObject u = s.user(uid);
                        if (u == null) continue;
                        JSONObject o = new JSONObject(true);
                        o.put("uid", uid);
                        o.put("nickName", u.getString("nickname"));
                        o.put("headPic", u.getString("avatarID"));
                        o.put("intro", u.getString("intro"));
                        if (s.isFollowing(uid, q.uid())) recent.add(o);
                        list.add(o);
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("recentList", recent);
                    o.put("list", list);
                    return o;
                }
            }
        });

        // ---------------------------------------------------------------- song search (any host)
        r.on("GET", "search/get", new Router.Handler() {
            public Object handle(Req q) {
                Store s = Store.get();
                synchronized (s) {
                    String key = q.str("s", "").trim();
                    List<JSONObject> found = new ArrayList<JSONObject>();
                    for (JSONObject song : s.songs) {
                        if (key.isEmpty() || Store.containsIgnoreCase(song.getString("name"), key)
                                || Store.containsIgnoreCase(song.getString("artist"), key)
                                || Store.containsIgnoreCase(song.getString("album"), key)) {
                            found.add(song);
                        }
                    }
                    JSONArray out = new JSONArray();
                    for (JSONObject song : Store.page(found, q.intv("offset", 0), 20)) {
                        JSONObject o = new JSONObject(true);
                        o.put("id", song.getString("id"));
                        o.put("name", song.getString("name"));
                        JSONObject artist = new JSONObject(true);
                        artist.put("name", song.getString("artist"));
                        JSONArray artists = new JSONArray();
                        artists.add(artist);
                        o.put("artists", artists);
                        JSONObject album = new JSONObject(true);
                        album.put("name", song.getString("album"));
                        album.put("picUrl", StandInServer.url() + "/img/" + song.getString("picId"));
                        o.put("album", album);
                        o.put("audio", StandInServer.url() + "/music/" + song.getString("id") + ".mp3");
                        out.add(o);
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("songs", out);
                    o.put("songCount", found.size());
                    return o;
                }
            }
        });
    }

    // -------------------------------------------------------------------- helpers
    static JSONObject livePost(Store s, String id) {
        JSONObject p = s.post(id);
        if (p == null) throw new ApiError(407, "the post has been deleted");
        return p;
    }

    static JSONObject series(Store s, String id) {
        JSONObject b = id == null ? null : s.series.get(id);
        if (b == null) throw new ApiError(404, "series not found");
        return b;
    }

    static String circleOf(Store s, Req q) {
        String cid = q.str("circleID", "");
        if (!cid.isEmpty() && !s.circles.containsKey(cid)) throw new ApiError(404, "circle not found");
        return cid;
    }

    static JSONObject published(JSONObject p, JSONObject detail) {
        JSONObject o = new JSONObject(true);
        o.put("postID", p.getString("id"));
        if (detail != null) o.put("postDetail", detail);
        return o;
    }

    static JSONObject addComment(Store s, Req q) {
        JSONObject p = livePost(s, q.str("postID"));
        String content = q.str("content", "").trim();
        if (content.isEmpty()) throw new ApiError(412, "a comment needs some text");
        JSONObject c = new JSONObject(true);
        c.put("id", s.nextId());
        c.put("postID", p.getString("id"));
        c.put("uid", q.uid());
        c.put("content", content);
        c.put("createTime", s.now());
        String at = q.str("atCommentID");
        if (at != null && s.comments.containsKey(at)) c.put("atCommentID", at);
        s.comments.put(c.getString("id"), c);
        JSONObject n = new JSONObject();
        n.put("postID", p.getString("id"));
        n.put("commentID", c.getString("id"));
        n.put("content", content);
        s.notify(p.getString("uid"), "comment", q.uid(), n);
        if (at != null && s.comments.containsKey(at)) s.notify(s.comments.get(at).getString("uid"), "comment", q.uid(), n);
        return c;
    }

    static int hot(Store s, JSONObject p) {
        return s.likesOf(p.getString("id")).size() + s.commentsOf(p.getString("id")).size();
    }

    static List<JSONObject> followPosts(Store s, String topicId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : s.livePosts()) if (topicId.equals(p.getString("masterPostId"))) out.add(p);
        return out;
    }

    /** The next chapter's subtitle the writer is offered: "(n)" for chapter n. */
    static String nextSubtitle(Store s, JSONObject b) {
        int n = 0;
        for (Object id : b.getJSONArray("chapters")) if (s.post(String.valueOf(id)) != null) n++;
        return "（" + (n + 1) + "）";
    }

    /** A post as CirclePostModel, with the audio of its music. */
    static JSONObject postView(Store s, JSONObject p, String viewer) {
        JSONObject o = Views.post(s, p, viewer);
        o.put("shield", false);
        if (p.get("music") != null) o.put("audio", p.get("music"));
        return o;
    }

    /** A topic (7) or follow-post (8) as NewTopicModel. */
    static JSONObject topicView(Store s, JSONObject p, String viewer) {
        JSONObject o = new JSONObject(true);
        String id = p.getString("id");
        boolean anon = p.getBooleanValue("anonymous");
        o.put("id", id);
        o.put("type", p.getIntValue("type"));
        o.put("title", p.getString("title"));
        o.put("content", p.getString("richText"));
        o.put("brief", Views.digest(p.getString("richText")));
        JSONObject author = new JSONObject(true);
        JSONObject u = s.user(p.getString("uid"));
        if (!anon && u != null) {
            author.put("userid", u.getString("uid"));
            author.put("username", u.getString("nickname"));
            author.put("headPic", u.getString("avatarID"));
        } else {
            author.put("userid", "");
            author.put("username", "");
            author.put("headPic", "");
        }
        o.put("author", author);
        o.put("isAnonymous", anon ? 1 : 0);
        o.put("own", viewer != null && viewer.equals(p.getString("uid")));
        o.put("state", p.getBooleanValue("deleted") ? 1 : 0);
        o.put("shield", 0);
        String masterId = p.getString("masterPostId");
        JSONObject master = masterId == null ? null : s.posts.get(masterId);
        List<JSONObject> follows = followPosts(s, masterId == null ? id : masterId);
        o.put("followPostNum", masterId == null ? follows.size() : 0);
        o.put("floor", masterId == null ? 0 : follows.indexOf(p) + 1);
        o.put("master", master != null && master.getString("uid").equals(p.getString("uid")));
        o.put("parentOriTitle", master == null ? p.getString("title") : master.getString("title"));
        o.put("commentNum", s.commentsOf(id).size());
        o.put("hasFollow", viewer != null && Store.setOf(s.topicFollowers, id).contains(viewer));
        o.put("hasSupport", viewer != null && s.likesOf(id).contains(viewer));
        o.put("supportNum", s.likesOf(id).size());
        o.put("timestamp", p.getLongValue("createTime"));
        o.put("hot", hot(s, p));
        o.put("showName", "");
        o.put("showStyle", 0);
        o.put("isNew", 0);
        o.put("tagList", p.getJSONArray("tagNames"));
        JSONObject view = Views.post(s, p, viewer);
        o.put("imageInfos", view.getJSONArray("imageInfos"));
        if (p.get("music") != null) o.put("audio", p.get("music"));
        return o;
    }

    /** A comment as Comment (who wrote it, whom it answers, its likes). */
    static JSONObject commentView(Store s, JSONObject c, String viewer) {
        JSONObject o = Views.comment(s, c, viewer);
        o.put("postId", c.getString("postID"));
        o.put("userID", c.getString("uid"));
        String at = c.getString("atCommentID");
        if (at != null && s.comments.containsKey(at)) {
            JSONObject a = s.comments.get(at);
            JSONObject au = s.user(a.getString("uid"));
            o.put("atUserId", a.getString("uid"));
            o.put("atnickname", au == null ? "" : au.getString("nickname"));
        }
        o.put("hasLiked", viewer != null && Store.setOf(s.commentLikes, c.getString("id")).contains(viewer));
        o.put("shield", false);
        return o;
    }

    /** A series with its catalogue as SeriesContentModel. */
    static JSONObject seriesView(Store s, JSONObject b, String viewer) {
        JSONObject o = new JSONObject(true);
        String id = b.getString("id");
        o.put("serialID", id);
        o.put("title", b.getString("title"));
        o.put("digest", b.getString("briefIntroduction"));
        o.put("coverID", b.getString("imageID"));
        o.put("isEnd", b.getBooleanValue("isEnd"));
        o.put("delete", false);
        JSONObject u = s.user(b.getString("uid"));
        o.put("authorID", b.getString("uid"));
        o.put("authorName", u == null ? "" : u.getString("nickname"));
        o.put("circleID", b.getString("circleID"));
        JSONObject c = s.circles.get(b.getString("circleID"));
        o.put("circleName", c == null ? "" : c.getString("name"));
        o.put("tagNames", b.getJSONArray("tagNames"));
        JSONArray chapters = new JSONArray();
        int words = 0;
        int reads = 0;
        JSONObject latest = null;
        for (Object cid : b.getJSONArray("chapters")) {
            JSONObject p = s.post(String.valueOf(cid));
            if (p == null) continue;
            JSONObject ch = new JSONObject(true);
            ch.put("id", p.getString("id"));
            ch.put("title", p.getString("subTitle"));
            ch.put("digest", Views.digest(p.getString("richText")));
            ch.put("shield", false);
            chapters.add(ch);
            words += p.getString("richText").replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim().length();
            reads += p.getIntValue("viewCount");
            latest = p;
        }
        o.put("chapters", chapters);
        o.put("worldCount", words);
        o.put("readCount", reads);
        o.put("subscriptionCount", Store.setOf(s.seriesSubscribers, id).size());
        o.put("subscribed", viewer != null && Store.setOf(s.seriesSubscribers, id).contains(viewer));
        o.put("latestChapterId", latest == null ? "" : latest.getString("id"));
        o.put("latestChapterTitle", latest == null ? "" : latest.getString("subTitle"));
        o.put("latestChapterTime", latest == null ? 0 : latest.getLongValue("createTime"));
        o.put("nextAutoSubtitle", nextSubtitle(s, b));
        return o;
    }
}
