// Stand-in for the NOS Android uploader's com.netease.cloud.nos.android.core.WanNOSObject: where an
// upload goes (bucket, object name), its token and content type.
package com.netease.cloud.nos.android.core;

public class WanNOSObject {
    String nosBucketName;
    String uploadToken;
    String nosObjectName;
    String contentType;

    public void setNosBucketName(String nosBucketName) {
        this.nosBucketName = nosBucketName;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public void setNosObjectName(String nosObjectName) {
        this.nosObjectName = nosObjectName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
