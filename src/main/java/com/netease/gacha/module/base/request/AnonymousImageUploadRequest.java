/*
 * Performs the same multipart image upload as ImageUploadRequest, with the same file and type
 * fields, but posts to the anonymous upload path instead.
 */
package com.netease.gacha.module.base.request;

import java.io.File;

/**
 * ImageUploadRequest的匿名上传接口
 */
public class AnonymousImageUploadRequest extends ImageUploadRequest {

    public AnonymousImageUploadRequest(File file,String type) {
        super(file,type);
    }

    @Override
    protected String getPath() {
        return "api/v1/image/anoUpload";
    }
}
