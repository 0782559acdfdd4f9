// Stand-in for the NOS Android uploader's com.netease.cloud.nos.android.core.CallRet: the result of an
// upload (HTTP code, response, upload context, and the app server's callback message).
package com.netease.cloud.nos.android.core;

public class CallRet {
    private final Object fileParam;
    private final String uploadContext;
    private final int httpCode;
    private final String response;
    private final String callbackRetMsg;

    CallRet(Object fileParam, String uploadContext, int httpCode, String response, String callbackRetMsg) {
        this.fileParam = fileParam;
        this.uploadContext = uploadContext;
        this.httpCode = httpCode;
        this.response = response;
        this.callbackRetMsg = callbackRetMsg;
    }

    public Object getFileParam() {
        return fileParam;
    }

    public String getUploadContext() {
        return uploadContext;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getResponse() {
        return response;
    }

    public String getCallbackRetMsg() {
        return callbackRetMsg;
    }

    public boolean isOK() {
        return httpCode == 200;
    }
}
