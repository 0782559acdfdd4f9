// Stand-in for the app's backend: the table of endpoints. Each part's handler file registers its
// paths here; a request is matched on "METHOD path" first, then on "* path".
package standin.server;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class Router {
    public interface Handler {
        /** Returns a Resp, or a result that is sent as {code:200,msg,result}. */
        Object handle(Req r) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<String, Handler>();

    /** methods: "GET", "POST", "GET,POST" or "*"; path without leading slash. */
    public Router on(String methods, String path, Handler h) {
        for (String m : methods.split(",")) routes.put(m.trim().toUpperCase() + " " + Req.normalise(path), h);
        return this;
    }

    /** Same as on(), but answers {code:401} when no user is signed in. */
    public Router onAuth(String methods, String path, final Handler h) {
        return on(methods, path, new Handler() {
            public Object handle(Req r) throws Exception {
                if (r.user == null) throw new ApiError(401, "please log in again");
                return h.handle(r);
            }
        });
    }

    public Handler find(String method, String path) {
        Handler h = routes.get(method + " " + path);
        return h != null ? h : routes.get("* " + path);
    }

    /** Every registered "METHOD path", sorted (for the README and the report). */
    public TreeSet<String> list() {
        return new TreeSet<String>(routes.keySet());
    }

    public static Router build() {
        Router r = new Router();
        StartHandlers.register(r);
        AccountHandlers.register(r);
        DiscoveryHandlers.register(r);
        UserPageHandlers.register(r);
        PostHandlers.register(r);
        PrintHandlers.register(r);
        return r;
    }
}
