// Stand-in for the print SDK's server (show.api / update.api with a "method" parameter).
package standin.server;

public final class PrintHandlers {
    private PrintHandlers() {
    }

    public static final Router.Handler DISPATCH = new Router.Handler() {
        public Object handle(Req r) {
            throw new ApiError(404, "no such print method");
        }
    };

    static boolean isPrintPath(String path) {
        return path.endsWith("show.api") || path.endsWith("update.api") || path.endsWith("genToken.api");
    }

    public static void register(Router r) {
    }

    static void seed(Store s) {
    }
}
