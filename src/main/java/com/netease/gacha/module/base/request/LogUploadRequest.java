/*
 * Multipart POST that uploads a file with a comment to api/v1/log/upload and reads the reply as a
 * LogUploadModel. Because the constructor is private, instances come only from the static create
 * factory.
 */
package com.netease.gacha.module.base.request;

import com.android.volley.Request;
import com.netease.gacha.module.base.request.response.LogUploadModel;
import com.netease.gacha.network.http.request.multipart.MultipartApiRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LogUploadRequest extends MultipartApiRequest {

    /**
     * Puts the file under "file" and the comment under "comment", then fixes the MIME type to
     * application/zip whatever the file's name is.
     */
    public static LogUploadRequest create(String key, File file, String comment) {
        Map<String, File> fileParams = new HashMap<>();
        fileParams.put("file", file);

        Map<String, String> textParams = new HashMap<>();
        textParams.put("comment", comment);

        LogUploadRequest request = new LogUploadRequest(Request.Method.POST, fileParams, textParams);
        request.mimeType = "application/zip";
        return request;
    }

    private LogUploadRequest(int method, Map<String, File> fileParams, Map<String, String> textParams) {
        super(method, fileParams, textParams);
    }

    @Override
    protected String getPath() {
        return "api/v1/log/upload";
    }

    @Override
    public Class getResultType() {
        return LogUploadModel.class;
    }

}
