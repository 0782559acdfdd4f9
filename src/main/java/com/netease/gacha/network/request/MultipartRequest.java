/*
 * Collects text params and file parts, then builds the whole multipart body in memory when getBody
 * is called, reading each file from disk at that moment. The boundary is fixed per instance, so
 * getBodyContentType and getBody always agree. The request is always a POST.
 */
package com.netease.gacha.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.network.FastJsonRequest;
import com.netease.gacha.network.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A POST whose body is multipart/form-data: one part per text param, then one per file. Headers,
 * cookies and the answer are handled as for the JSON requests; the stack reports the upload to the
 * ProgressListener while it writes the body.
 */
public class MultipartRequest extends FastJsonRequest {

    private static final String LINE_END = "\r\n";

    /**
     * Made from the creation time, so two requests built in the same millisecond share a boundary.
     * By the multipart format, it must not appear inside any part.
     */
    private final String boundary = "----GachaBoundary" + System.currentTimeMillis();

    /**
     * Insertion order is the order in the body, and a repeated name replaces the earlier value.
     */
    private final Map<String, String> textParams = new LinkedHashMap<String, String>();

    /**
     * A list, so several files may share a field name.
     */
    private final List<FilePart> fileParts = new ArrayList<FilePart>();

    public MultipartRequest(String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this(url, listener, errorListener, null);
    }

    public MultipartRequest(String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener, ProgressListener progressListener) {
        super(Request.Method.POST, url, listener, errorListener, null, new HashMap<String, String>(),
                progressListener);
    }

    public void setCacheEnabled(boolean enabled) {
        setShouldCache(enabled);
    }

    public void addTextParam(String name, String value) {
        textParams.put(name, value);
    }

    /**
     * A null mime type is sent as application/octet-stream.
     */
    public void addFileParam(String name, File file, String fileName, String mimeType) {
        fileParts.add(new FilePart(name, file, fileName, mimeType));
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Text parts come before file parts. Each part is a boundary line, its headers, a
            // blank line, the content and CRLF: name a with value 1 gives the boundary line,
            // Content-Disposition naming "a", the text/plain type, an empty line, then 1.
            for (Map.Entry<String, String> entry : textParams.entrySet()) {
                writeString(out, "--" + boundary + LINE_END);
                writeString(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
                        + LINE_END);
                writeString(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                // A null value is sent as an empty part.
                writeString(out, (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
            }
            for (FilePart part : fileParts) {
                writeString(out, "--" + boundary + LINE_END);
                // Names and file names are written between the quotes as they are, without
                // escaping.
                writeString(out, "Content-Disposition: form-data; name=\"" + part.name
                        + "\"; filename=\"" + part.fileName + "\"" + LINE_END);
                writeString(out, "Content-Type: "
                        + (part.mimeType == null ? "application/octet-stream" : part.mimeType)
                        + LINE_END + LINE_END);
                // The file is read only now, when the body is built, so a missing file throws
                // here.
                InputStream in = new FileInputStream(part.file);
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Closed in finally so that a failed read does not leave the stream open.
                    in.close();
                }
                writeString(out, LINE_END);
            }
            // The closing boundary ends with --. With no params at all, the body is only this
            // line.
            writeString(out, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            Logger.logVerbose("MultipartRequest getBody : " + e.toString());
            // The IOException is wrapped in AuthFailureError, the only checked exception getBody
            // may throw.
            throw new AuthFailureError(e.toString());
        }
        return out.toByteArray();
    }

    private static void writeString(ByteArrayOutputStream out, String text) throws IOException {
        // Written as UTF-8 bytes, so non-ASCII names and values take several bytes each.
        out.write(text.getBytes("UTF-8"));
    }

    /**
     * Immutable holder for one file part; parts are written in the order they were added.
     */
    private static class FilePart {
        final String name;
        final File file;
        final String fileName;
        final String mimeType;

        FilePart(String name, File file, String fileName, String mimeType) {
            this.name = name;
            this.file = file;
            this.fileName = fileName;
            this.mimeType = mimeType;
        }
    }
}
