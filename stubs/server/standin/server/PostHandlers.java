// Stand-in for the app's backend, part "posts / publish / song search".
package standin.server;

public final class PostHandlers {
    private PostHandlers() {
    }

    public static void register(Router r) {
    }
}
