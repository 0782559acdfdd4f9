// Stand-in for the app's backend servers (the API roots http/https://api.app.example/, the
// phone-login host .../lpt/*.do, the print SDK's show.api/update.api and its NOS image upload,
// the song search and the image CDN): a small in-memory HTTP server on a loopback port. The app
// sends every request here when the system property gacha.server is set (e.g. http://127.0.0.1:PORT).
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static Router router;
    /** Print each request and its answer code to stdout (main turns it on; -Dstandin.log=true too). */
    public static volatile boolean log = Boolean.getBoolean("standin.log");

    private StandInServer() {
    }

    /** Starts the server on the loopback port (0 = a free one) and returns the port. Starting again returns the running port. */
    public static synchronized int start(int port) {
        if (server != null) return server.getAddress().getPort();
        try {
            router = Router.build();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            executor = Executors.newFixedThreadPool(8);
            server.setExecutor(executor);
            server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    serve(ex);
                }
            });
            server.start();
            return server.getAddress().getPort();
        } catch (IOException e) {
            server = null;
            throw new RuntimeException("stand-in server could not start on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Forgets everything stored and goes back to the seed data (tests call it between cases). */
    public static void reset() {
        Store.reset();
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for the gacha.server property. */
    public static String url() {
        return "http://127.0.0.1:" + port();
    }

    private static void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            byte[] body = Req.readAll(ex.getRequestBody());
            // The raw request target: "//api/v1/x" must stay a path (java.net.URI would read "api" as a host).
            String target = ex.getRequestURI().toString();
            if (target.matches("(?i)^https?://.*")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int qm = target.indexOf('?');
            String rawPath = qm < 0 ? target : target.substring(0, qm);
            String rawQuery = qm < 0 ? null : target.substring(qm + 1);
            Req req = new Req(ex.getRequestMethod(), rawPath, rawQuery, ex.getRequestHeaders(), body);
            resp = handle(req);
        } catch (Throwable t) {
            t.printStackTrace();
            resp = Resp.http(500, String.valueOf(t));
        }
        for (String c : resp.cookies) ex.getResponseHeaders().add("Set-Cookie", c);
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(resp.httpStatus, -1);
        } else {
            ex.sendResponseHeaders(resp.httpStatus, resp.body.length == 0 ? -1 : resp.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(resp.body);
            out.close();
        }
        ex.close();
    }

    /** Answers one request (also usable in-process, without a socket). */
    public static Resp handle(Req req) {
        Router r = router;
        if (r == null) {
            synchronized (StandInServer.class) {
                if (router == null) router = Router.build();
                r = router;
            }
        }
        Store store = Store.get();
        req.user = store.userOf(req.cookies);
        boolean lpt = req.path.startsWith("lpt/") || req.path.endsWith(".do");
        Resp resp;
        try {
            Router.Handler h = r.find(req.method, req.path);
            if (h == null && PrintHandlers.isPrintPath(req.path)) h = PrintHandlers.DISPATCH;
            if (h == null && "POST".equals(req.method) && req.header("x-nos-token") != null) h = PrintHandlers.NOS;
            if (h == null && ("GET".equals(req.method) || "HEAD".equals(req.method))) h = StartHandlers.IMAGE;
            if (h == null) throw new ApiError(404, "no such endpoint: " + req.method + " /" + req.path);
            Object o = h.handle(req);
            if (o instanceof Resp) resp = (Resp) o;
            else if (lpt) resp = Resp.status(200, "ok", o instanceof JSONObject ? (JSONObject) o : null);
            else resp = Resp.ok(o);
        } catch (ApiError e) {
            resp = lpt ? Resp.status(e.code, e.getMessage(), null) : Resp.err(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            resp = lpt ? Resp.status(500, String.valueOf(e), null) : Resp.err(500, String.valueOf(e));
        }
        if (log) {
            String t = resp.contentType.startsWith("application/json") ? resp.text() : resp.contentType + " " + resp.body.length + " bytes";
            System.out.println("[stand-in] " + req.method + " /" + req.path + (req.rawQuery == null ? "" : "?" + req.rawQuery)
                    + " -> " + (t.length() > 300 ? t.substring(0, 300) + "..." : t));
        }
        return resp;
    }

    /** Starts on the port given as the first argument (default 0 = free) and prints the URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 0);
        log = true;
        start(port);
        System.out.println("stand-in server at " + url() + "  (run the app with -Dgacha.server=" + url() + ")");
        Object lock = new Object();
        synchronized (lock) {
            lock.wait();
        }
    }
}
