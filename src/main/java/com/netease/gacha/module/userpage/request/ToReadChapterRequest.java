package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 进入连载继续阅读接口
 */
public class ToReadChapterRequest extends ApiRequest {
    /**
     * GET request that finds where to continue reading the serial bookId, returning a
     * CirclePostModel.
     */
    public ToReadChapterRequest(String bookId) {
        super(Request.Method.GET);
        // A null bookId skips both the bookID param and the statistics header, leaving the request
        // bare.
        if (bookId != null) {
            queryParams.put("bookID", bookId);
            initStatisticsHeader();
        }
    }

    @Override
    protected String getPath() {
        return "api/v1/post/toReadChapterByBookID";
    }

    @Override
    public Class getResultType() {
        return CirclePostModel.class;
    }
}
