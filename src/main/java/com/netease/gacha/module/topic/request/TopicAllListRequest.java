/*
 * GET request for the topic list. lastId and tagId are added only when they are not empty, and
 * lastEditTime only when it is positive. tabType is always sent, and the page size is fixed at 20.
 * TopicTagResultActivity passes -1 for the timestamp and pages with lastId.
 */
package com.netease.gacha.module.topic.request;

import com.android.volley.Request;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.module.topic.model.TopicSquareAllListModel;
import com.netease.gacha.network.ApiRequest;

public class TopicAllListRequest extends ApiRequest {

    public TopicAllListRequest(String lastId, long lastEditTimeStamp, String tagId, int tabType) {
        super(Request.Method.GET);
        if (!StringUtil.isEmpty(lastId)) {
            queryParams.put("lastId", lastId);
        }
        if (lastEditTimeStamp > 0) {
            queryParams.put("lastEditTime", "" + lastEditTimeStamp);
        }
        if (!StringUtil.isEmpty(tagId)) {
            queryParams.put("tagId", tagId);
        }
        queryParams.put("tabType", "" + tabType);
        // Fixed page size of 20; the caller learns whether more pages exist from the hasMore flag
        // in the reply.
        queryParams.put("limit", "20");
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/topic/all/list";
    }

    @Override
    public Class getResultType() {
        return TopicSquareAllListModel.class;
    }

}
