// Stand-in for the app's backend: turns stored records into the JSON shapes of the app's result
// models (field names from the models' getters and setters), seen by a given viewer.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class Views {
    private Views() {
    }

    /** A user as the app's user models name the fields (several models, several spellings). */
    public static JSONObject user(Store s, JSONObject u, String viewerUid) {
        JSONObject o = new JSONObject(true);
        if (u == null) return o;
        String uid = u.getString("uid");
        o.put("uid", uid);
        o.put("userID", uid);
        o.put("nickname", u.getString("nickname"));
        o.put("nickName", u.getString("nickname"));
        o.put("name", u.getString("nickname"));
        o.put("avatarID", u.getString("avatarID"));
        o.put("sex", u.getIntValue("sex"));
        o.put("prov", u.getString("prov"));
        o.put("city", u.getString("city"));
        o.put("intro", u.getString("intro"));
        o.put("signature", u.getString("intro"));
        int fans = s.fansOf(uid).size();
        int follows = s.followsOf(uid).size();
        o.put("fansCount", fans);
        o.put("fansNum", fans);
        o.put("interestCount", follows);
        o.put("focusCount", follows);
        o.put("followCount", follows);
        int posts = 0;
        for (JSONObject p : s.livePosts()) if (uid.equals(p.getString("uid"))) posts++;
        o.put("postCount", posts);
        o.put("interestState", interestState(s, viewerUid, uid));
        o.put("isFollowed", s.isFollowing(viewerUid, uid));
        o.put("followed", s.isFollowing(viewerUid, uid));
        o.put("isMe", uid.equals(viewerUid));
        return o;
    }

    /** 0 none, 1 I follow them, 2 they follow me, 3 both (-1 is myself). */
    public static int interestState(Store s, String viewer, String other) {
        if (viewer == null || other == null) return 0;
        if (viewer.equals(other)) return -1;
        int st = 0;
        if (s.isFollowing(viewer, other)) st |= 1;
        if (s.isFollowing(other, viewer)) st |= 2;
        return st;
    }

    public static JSONObject circle(Store s, JSONObject c, String viewerUid) {
        JSONObject o = new JSONObject(true);
        if (c == null) return o;
        String id = c.getString("id");
        o.put("id", id);
        o.put("cid", id);
        o.put("circleID", id);
        o.put("name", c.getString("name"));
        o.put("circleName", c.getString("name"));
        o.put("imageID", c.getString("imageID"));
        o.put("backgroundImageID", c.getString("backgroundImageID"));
        o.put("intro", c.getString("intro"));
        o.put("announcement", c.getString("announcement"));
        o.put("postCount", s.postsOfCircle(id).size());
        List<String> members = s.membersOf(id);
        o.put("memberCount", members.size());
        JSONArray stars = new JSONArray();
        for (String m : members) if (stars.size() < 5) stars.add(m);
        o.put("starUserIDs", stars);
        boolean joined = s.isMember(viewerUid, id);
        o.put("joined", joined);
        o.put("isJoined", joined);
        o.put("type", c.getIntValue("type"));
        o.put("visitCount", c.getIntValue("visitCount"));
        o.put("updateTime", c.getLongValue("updateTime"));
        o.put("createTime", c.getLongValue("createTime"));
        return o;
    }

    public static JSONArray tags(JSONObject p) {
        JSONArray a = new JSONArray();
        for (String t : Store.tagsOf(p)) a.add(tag(t));
        return a;
    }

    public static JSONObject tag(String name) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("tagName", name);
        o.put("id", name);
        return o;
    }

    /** A post as CirclePostModel (and its subclasses DynamicModel, UserPagePostModel ...). */
    public static JSONObject post(Store s, JSONObject p, String viewerUid) {
        JSONObject o = new JSONObject(true);
        if (p == null) return o;
        String id = p.getString("id");
        JSONObject author = s.user(p.getString("uid"));
        boolean anon = p.getBooleanValue("anonymous");
        o.put("id", id);
        o.put("postID", id);
        o.put("type", p.getIntValue("type"));
        o.put("title", p.getString("title"));
        o.put("subTitle", p.getString("subTitle"));
        o.put("richText", p.getString("richText"));
        o.put("digest", digest(p.getString("richText")));
        o.put("createTime", p.getLongValue("createTime"));
        o.put("updateTime", p.getLongValue("updateTime"));
        o.put("commentCount", s.commentsOf(id).size());
        o.put("supportCount", s.likesOf(id).size());
        o.put("repostCount", p.getIntValue("repostCount"));
        JSONArray images = p.getJSONArray("imagesID");
        o.put("imagesID", images);
        JSONArray infos = new JSONArray();
        for (Object img : images) {
            JSONObject up = s.uploads.get(String.valueOf(img));
            JSONObject inf = new JSONObject(true);
            inf.put("imageId", String.valueOf(img));
            inf.put("width", up == null ? 0 : up.getIntValue("width"));
            inf.put("height", up == null ? 0 : up.getIntValue("height"));
            inf.put("size", up == null ? 0 : up.getIntValue("size"));
            infos.add(inf);
        }
        o.put("imageInfos", infos);
        o.put("downloadImgInfos", infos);
        o.put("coverImage", p.getString("coverImage") != null ? p.getString("coverImage") : (images.isEmpty() ? "" : images.getString(0)));
        if (!anon && author != null) {
            o.put("authorID", author.getString("uid"));
            o.put("authorAvatar", author.getString("avatarID"));
            o.put("authorNickName", author.getString("nickname"));
        } else {
            o.put("authorID", "");
            o.put("authorAvatar", "");
            o.put("authorNickName", "");
        }
        o.put("anonymous", anon);
        o.put("isAnonymous", anon);
        String cid = p.getString("circleID");
        JSONObject c = s.circles.get(cid);
        o.put("circleID", cid);
        o.put("circleName", c == null ? "" : c.getString("name"));
        o.put("circleHeadPic", c == null ? "" : c.getString("imageID"));
        JSONArray tags = tags(p);
        o.put("tags", tags);
        o.put("tagNames", p.getJSONArray("tagNames"));
        if (c != null) o.put("circleTag", tag(c.getString("name")));
        String serial = p.getString("serialID");
        o.put("serialID", serial == null ? "" : serial);
        if (serial != null && s.series.containsKey(serial)) {
            JSONArray ch = s.series.get(serial).getJSONArray("chapters");
            int i = ch.indexOf(id);
            o.put("prevSerialID", i > 0 ? ch.getString(i - 1) : "");
            o.put("nextSerialID", i >= 0 && i + 1 < ch.size() ? ch.getString(i + 1) : "");
            o.put("subscribed", viewerUid != null && Store.setOf(s.seriesSubscribers, serial).contains(viewerUid));
        }
        boolean liked = viewerUid != null && s.likesOf(id).contains(viewerUid);
        o.put("support", liked);
        o.put("isSupport", liked);
        boolean collected = false;
        if (viewerUid != null) {
            for (JSONObject g : s.collects.values()) {
                if (viewerUid.equals(g.getString("uid")) && collectHas(g, id)) {
                    collected = true;
                    break;
                }
            }
        }
        o.put("collect", collected);
        o.put("isCollect", collected);
        o.put("copyrighted", p.getBooleanValue("copyrighted"));
        boolean own = viewerUid != null && viewerUid.equals(p.getString("uid"));
        o.put("own", own);
        o.put("isOwn", own);
        o.put("interestState", author == null ? 0 : interestState(s, viewerUid, author.getString("uid")));
        o.put("hot", s.likesOf(id).size() + s.commentsOf(id).size());
        int follows = 0;
        for (JSONObject q : s.livePosts()) if (id.equals(q.getString("masterPostId"))) follows++;
        o.put("followPostNum", follows);
        o.put("subCount", Store.setOf(s.topicFollowers, id).size());
        o.put("masterPostId", p.getString("masterPostId"));
        if (p.getString("masterPostId") != null) {
            JSONObject m = s.posts.get(p.getString("masterPostId"));
            if (m != null) {
                o.put("masterPostName", m.getString("title"));
                JSONObject mu = s.user(m.getString("uid"));
                o.put("masterName", mu == null ? "" : mu.getString("nickname"));
                o.put("topicPost", PostHandlers.postView(s, m, viewerUid));
            }
        }
        if (p.get("music") != null) o.put("music", p.get("music"));
        o.put("deleted", p.getBooleanValue("deleted"));
        o.put("publishStatus", 0);
        o.put("uploaded", true);
        o.put("viewCount", p.getIntValue("viewCount"));
        return o;
    }

    /** The first picture of the latest live post in a collected list ("" when none). */
    public static String collectCover(Store s, JSONObject g) {
        JSONArray items = g.getJSONArray("items");
        if (items == null) return "";
        for (int i = items.size() - 1; i >= 0; i--) {
            JSONObject p = s.post(items.getJSONObject(i).getString("postId"));
            if (p != null && !p.getJSONArray("imagesID").isEmpty()) return p.getJSONArray("imagesID").getString(0);
        }
        return "";
    }

    static boolean collectHas(JSONObject g, String postId) {
        JSONArray items = g.getJSONArray("items");
        if (items == null || g.getBooleanValue("deleted")) return false;
        for (Object o : items) if (postId.equals(((JSONObject) o).getString("postId"))) return true;
        return false;
    }

    public static String digest(String richText) {
        if (richText == null) return "";
        String t = richText.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
        return t.length() > 100 ? t.substring(0, 100) : t;
    }

    public static JSONObject comment(Store s, JSONObject c, String viewerUid) {
        JSONObject o = new JSONObject(true);
        String id = c.getString("id");
        o.put("id", id);
        o.put("commentID", id);
        o.put("postID", c.getString("postID"));
        o.put("content", c.getString("content"));
        o.put("createTime", c.getLongValue("createTime"));
        JSONObject u = s.user(c.getString("uid"));
        o.put("uid", c.getString("uid"));
        o.put("authorID", c.getString("uid"));
        o.put("nickname", u == null ? "" : u.getString("nickname"));
        o.put("nickName", u == null ? "" : u.getString("nickname"));
        o.put("authorNickName", u == null ? "" : u.getString("nickname"));
        o.put("avatarID", u == null ? "" : u.getString("avatarID"));
        o.put("authorAvatar", u == null ? "" : u.getString("avatarID"));
        String at = c.getString("atCommentID");
        if (at != null && !at.isEmpty() && s.comments.containsKey(at)) {
            JSONObject a = s.comments.get(at);
            JSONObject au = s.user(a.getString("uid"));
            o.put("atCommentID", at);
            o.put("atUid", a.getString("uid"));
            o.put("atNickname", au == null ? "" : au.getString("nickname"));
            o.put("atNickName", au == null ? "" : au.getString("nickname"));
            o.put("atContent", a.getString("content"));
        }
        int likes = Store.setOf(s.commentLikes, id).size();
        o.put("likeCount", likes);
        o.put("supportCount", likes);
        boolean liked = viewerUid != null && Store.setOf(s.commentLikes, id).contains(viewerUid);
        o.put("like", liked);
        o.put("isLike", liked);
        o.put("liked", liked);
        o.put("own", viewerUid != null && viewerUid.equals(c.getString("uid")));
        return o;
    }

    public static JSONArray posts(Store s, List<JSONObject> list, String viewer) {
        JSONArray a = new JSONArray();
        for (JSONObject p : list) a.add(post(s, p, viewer));
        return a;
    }

    public static JSONArray circles(Store s, List<JSONObject> list, String viewer) {
        JSONArray a = new JSONArray();
        for (JSONObject c : list) a.add(circle(s, c, viewer));
        return a;
    }

    /** Tag names by how many posts use them (of one user, or of everyone when uid is null). */
    public static List<String> tagRanking(Store s, String uid) {
        final java.util.Map<String, Integer> n = new java.util.HashMap<String, Integer>();
        for (JSONObject p : s.livePosts()) {
            if (uid != null && !uid.equals(p.getString("uid"))) continue;
            for (String t : Store.tagsOf(p)) n.put(t, (n.containsKey(t) ? n.get(t) : 0) + 1);
        }
        List<String> out = new java.util.ArrayList<String>(n.keySet());
        java.util.Collections.sort(out, new java.util.Comparator<String>() {
            public int compare(String a, String b) {
                return n.get(b) - n.get(a);
            }
        });
        return out;
    }

    /** Posts by likes + comments, then newest. */
    public static List<JSONObject> hottest(final Store s, List<JSONObject> posts) {
        List<JSONObject> out = new java.util.ArrayList<JSONObject>(posts);
        java.util.Collections.sort(out, new java.util.Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int ha = s.likesOf(a.getString("id")).size() + s.commentsOf(a.getString("id")).size();
                int hb = s.likesOf(b.getString("id")).size() + s.commentsOf(b.getString("id")).size();
                if (ha != hb) return hb - ha;
                return Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime"));
            }
        });
        return out;
    }

    public static JSONArray users(Store s, List<String> uids, String viewer) {
        JSONArray a = new JSONArray();
        for (String uid : uids) {
            JSONObject u = s.user(uid);
            if (u != null) a.add(user(s, u, viewer));
        }
        return a;
    }
}
