// Stand-in for the app's backend, part "user pages / circles / collected lists / my topics".
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class UserPageHandlers {
    private UserPageHandlers() {
    }

    public static void register(Router r) {
    }

    static boolean collectHas(JSONObject g, String postId) {
        JSONArray items = g.getJSONArray("items");
        if (items == null) return false;
        for (Object o : items) if (postId.equals(((JSONObject) o).getString("postId"))) return true;
        return false;
    }
}
