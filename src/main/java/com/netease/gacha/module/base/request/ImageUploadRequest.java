/*
 * Multipart POST that uploads one image file, together with a type text field, to
 * api/v1/image/upload and reads the reply as an UploadImageModel.
 */
package com.netease.gacha.module.base.request;

import com.android.volley.Request;
import com.netease.gacha.common.util.FileUtils;
import com.netease.gacha.model.UploadImageModel;
import com.netease.gacha.network.http.request.multipart.MultipartApiRequest;

import java.io.File;
import java.util.HashMap;

/**
 * 图片上传Base接口
 */
public class ImageUploadRequest extends MultipartApiRequest {

    //头像上传接口使用 : headPic
    public static String headPicKey = "headPic";
    //圈子封面接口使用 : coverPic
    public static String coverPicKey = "coverPic";
    //动态 接口使用 : postPic
    public static String postPicKey = "postPic";


    public ImageUploadRequest(File file, String type) {
        // Empty mutable maps are passed to the superclass so the lines below can fill fileParams
        // and textParams.
        super(Request.Method.POST, new HashMap<String, File>(), new HashMap<String, String>());
        fileParams.put("file", file);
        // The type travels as a text field. The static keys above name the values used for avatar,
        // circle cover and post uploads.
        textParams.put("type", type);
        // The MIME type is built from the extension returned by FileUtils.getFileExtension, not
        // from the file's contents.
        mimeType = "image/" + FileUtils.getFileExtension(file);
    }

    @Override
    public Class getResultType() {
        return UploadImageModel.class;
    }

    @Override
    protected String getPath() {
        return "api/v1/image/upload";
    }

}
