/*
 * GET request for a user's album list, parsed as PhotoListModel.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.module.userpage.model.PhotoListModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取相册列表
 */
public class PhotoListRequest extends ApiRequest {

    /**
     * The parameters come in the order count then offset, unlike the other list requests here.
     */
    public PhotoListRequest(String uid, int count, int offset) {
        super(Request.Method.GET);
        queryParams.put("uid", uid);
        queryParams.put("count", count+"");
        queryParams.put("offset", offset+"");
        initStatisticsHeader();
    }

    /**
     * The URL is built here as ServerConfig.getApiBaseUrl() followed by getPath(), and this method
     * appends nothing else.
     */
    @Override
    public String getUrl() {
        return ServerConfig.getApiBaseUrl() + getPath();
    }

    @Override
    protected String getPath() {
        return "api/v1/albume/getlist";
    }

    @Override
    public Class getResultType() {
        return PhotoListModel.class;
    }
}
