/*
 * Sends Volley requests over HttpURLConnection. performRequest first runs the URL through
 * rewriteUrl, merges the two header maps and opens a connection using the request's timeout.
 * setConnectionParametersForRequest then sets the method and writes any body before the response
 * code is read. The reply is rebuilt as an Apache HttpResponse whose entity wraps the connection's
 * live stream. A BaseRequest that has a progress listener writes its body through
 * writeWithProgress, which posts progress to the main thread. The override property is read on
 * every call, so setting or clearing it affects the next request.
 */
package com.netease.gacha.network.stack;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.netease.gacha.network.BaseRequest;
import com.netease.gacha.network.ProgressDispatcher;
import com.netease.gacha.network.ProgressStreamWriter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HttpStack of the app's request queue: sends each Volley request over HttpURLConnection, the
 * way Volley's HurlStack does, but hands on every value of a header that the server sends more than
 * once (several Set-Cookie lines).
 * When the system property "gacha.server" holds a base URL (for example http://127.0.0.1:8080),
 * every request, http or https and whatever its host, goes to that base instead, with its own path
 * and query kept.
 */
public class DefaultHttpStack implements HttpStack {

    /**
     * rewriteUrl reads this afresh on each request, and an empty value counts the same as unset.
     */
    public static final String SERVER_PROPERTY = "gacha.server";

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The URL is rewritten before the URL object is built, so the connection opens to the
        // override base and not to the request's own host.
        String url = rewriteUrl(request.getUrl());
        HashMap<String, String> map = new HashMap<String, String>();
        // additionalHeaders are put in second, so on a name clash their value replaces the
        // request's own; HashMap iteration means the headers go out in no fixed order.
        map.putAll(request.getHeaders());
        map.putAll(additionalHeaders);
        HttpURLConnection connection = openConnection(new URL(url), request);
        for (String headerName : map.keySet()) {
            connection.addRequestProperty(headerName, map.get(headerName));
        }
        // This must follow the header loop: writing a body opens the output stream, which
        // connects, and after that request properties can no longer be added.
        setConnectionParametersForRequest(connection, request);
        // HttpURLConnection does not expose the reply's protocol version, so HTTP/1.1 is assumed
        // for the status line.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        // If no body has already connected the request, this call sends it, then blocks until the
        // status line arrives or the read timeout runs out.
        int responseCode = connection.getResponseCode();
        // HttpURLConnection gives -1 when the reply is not valid HTTP.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        StatusLine responseStatus = new BasicStatusLine(protocolVersion,
                connection.getResponseCode(), connection.getResponseMessage());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        if (hasResponseBody(request.getMethod(), responseStatus.getStatusCode())) {
            response.setEntity(entityFromConnection(connection));
        }
        // getHeaderFields maps each name to all of its values, and each value becomes its own
        // BasicHeader in the order the connection lists them.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The status line is reported under a null key; it is skipped because it is not a
            // header.
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    response.addHeader(new BasicHeader(header.getKey(), value));
                }
            }
        }
        return response;
    }

    /**
     * With "gacha.server" unset the URL stays as it is.
     */
    public static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        // Without a scheme separator, host and path can't be told apart, so the URL is returned
        // unchanged.
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        int queryStart = url.indexOf('?', schemeEnd + 3);
        if (pathStart < 0 || (queryStart >= 0 && queryStart < pathStart)) {
            pathStart = queryStart;
        }
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }

    /**
     * By HTTP's rules, HEAD answers and 1xx, 204 and 304 replies carry no body, so the response is
     * left with no entity.
     */
    private static boolean hasResponseBody(int requestMethod, int responseCode) {
        return requestMethod != Request.Method.HEAD
                && !(100 <= responseCode && responseCode < 200)
                && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    /**
     * The connection's stream is wrapped, not read here, so whoever consumes the entity reads and
     * closes the body.
     */
    private static HttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            // getInputStream throws for error statuses such as 4xx and 5xx; in that case the body
            // the server sent comes from the error stream instead.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        entity.setContent(inputStream);
        // This is -1 when the server sends no length, for example with chunked transfer.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    /**
     * Being protected lets a subclass return a differently made connection; the cast fails with
     * ClassCastException for a URL whose scheme is not http or https.
     */
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private HttpURLConnection openConnection(URL url, Request<?> request) throws IOException {
        HttpURLConnection connection = createConnection(url);
        int timeoutMs = request.getTimeoutMs();
        // The same timeout bounds both connecting and each read.
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // Caching is off, so every call reaches the server.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    @SuppressWarnings("deprecation")
    static void setConnectionParametersForRequest(HttpURLConnection connection,
            Request<?> request) throws IOException, AuthFailureError {
        switch (request.getMethod()) {
            // This is Volley's legacy method: a non-null post body makes it a POST with that body,
            // and otherwise no method is set, so HttpURLConnection's default GET is used.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.addRequestProperty(HEADER_CONTENT_TYPE,
                            request.getPostBodyContentType());
                    // Opening the output stream connects, so this step stays after every header
                    // has been added.
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    out.write(postBody);
                    out.close();
                }
                break;
            case Request.Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Request.Method.DELETE:
                connection.setRequestMethod("DELETE");
                break;
            case Request.Method.POST:
                connection.setRequestMethod("POST");
                addBodyIfExists(connection, request);
                break;
            case Request.Method.PUT:
                connection.setRequestMethod("PUT");
                addBodyIfExists(connection, request);
                break;
            case Request.Method.HEAD:
                connection.setRequestMethod("HEAD");
                break;
            case Request.Method.OPTIONS:
                connection.setRequestMethod("OPTIONS");
                break;
            case Request.Method.TRACE:
                connection.setRequestMethod("TRACE");
                break;
            case Request.Method.PATCH:
                connection.setRequestMethod("PATCH");
                addBodyIfExists(connection, request);
                break;
            // An unrecognised method constant fails the request instead of sending it with the
            // default GET.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static void addBodyIfExists(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        // A null body sends neither a body nor a Content-Type; an empty array still turns on
        // output and writes nothing.
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty(HEADER_CONTENT_TYPE, request.getBodyContentType());
            // Only a BaseRequest that has a listener streams with progress; every other request
            // writes its body in one call.
            if (request instanceof BaseRequest
                    && ((BaseRequest<?>) request).getProgressListener() != null) {
                // Fixed-length mode sends Content-Length up front and streams the body instead of
                // buffering it whole, so progress counts bytes as they go out, not as they enter a
                // memory buffer.
                connection.setFixedLengthStreamingMode(body.length);
                writeWithProgress((BaseRequest<?>) request, body, connection.getOutputStream());
                // Returning here stops the plain write below from sending the body a second time.
                return;
            }
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
            out.close();
        }
    }

    /**
     * Reports the bytes written to the request's ProgressListener on the main thread, at most once
     * per update interval, and always once the whole body is written.
     */
    private static void writeWithProgress(final BaseRequest<?> request, byte[] body,
            OutputStream stream) throws IOException {
        final long total = body.length;
        // The Handler is built on the main looper, so listener callbacks run on the UI thread even
        // though this method runs on a network thread.
        final ProgressDispatcher dispatcher =
                new ProgressDispatcher(new Handler(Looper.getMainLooper()));
        ProgressStreamWriter writer = new ProgressStreamWriter();
        writer.setProgressListener(new ProgressStreamWriter.WriteProgressListener() {
            // This starts at 0 and uptimeMillis counts from boot, so the first callback passes the
            // interval check once the device has been up longer than the interval.
            private long lastReport;

            @Override public void onProgress(long bytesWritten) {
                long now = SystemClock.uptimeMillis();
                // If callbacks arrive 50 ms apart and the interval is 200 ms, about one in four is
                // dispatched; the callback where bytesWritten reaches total is always dispatched.
                if (bytesWritten >= total || now - lastReport >= request.getUpdateIntervalMs()) {
                    lastReport = now;
                    dispatcher.dispatchProgress(request, bytesWritten, total);
                }
            }
        });
        writer.writeBytes(body, stream);
    }
}
