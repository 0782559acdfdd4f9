/*
 * GET request for a page of a circle's posts, parsed into CirclePostsModel. circleID and postCount
 * are always sent, while the optional query parameters are added only when set. The second
 * constructor reuses the first and then sets a statistics header when the topic is non-empty.
 */
package com.netease.gacha.module.mycircles.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.mycircles.model.CirclePostsModel;
import com.netease.gacha.network.ApiRequest;

public class CirclePostListRequest extends ApiRequest {
    public CirclePostListRequest(String circleID, long postTimestamp, int type, int postCount, String tagNames) {
        super(Request.Method.GET);
        queryParams.put("circleID", circleID);
        // Zero means no timestamp: 0 omits the parameter, while 1500 sends postTimestamp=1500.
        if (postTimestamp != 0) {
            queryParams.put("postTimestamp", postTimestamp + "");
        }
        // The value -1 means no type filter; 2, for example, is sent as type=2.
        if (type != -1) {
            queryParams.put("type", type + "");
        }
        queryParams.put("postCount", postCount + "");
        // A null tagNames is left out, but an empty string is still sent.
        if(null != tagNames){
            queryParams.put("tagNames", tagNames);
        }
    }

    public CirclePostListRequest(String circleID, long postTimestamp, int type, int postCount, String tagNames, String topic){
        this(circleID, postTimestamp, type, postCount, tagNames);
        if(!TextUtils.isEmpty(topic)){
            setStatisticsHeader(topic);
        }
    }

    @Override
    protected String getPath() {
        return "api/v1/circle/postListofCircle";
    }

    @Override
    public Class getResultType() {
        return CirclePostsModel.class;
    }
}
