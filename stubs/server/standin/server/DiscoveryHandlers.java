// Stand-in for the app's backend, part "discovery / tags / topics".
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DiscoveryHandlers {
    private DiscoveryHandlers() {
    }

    public static void register(Router r) {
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
}
