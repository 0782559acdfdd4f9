/*
 * Holds a request code, a request tag, a fastjson JSONObject payload and an extra string. All four
 * are set once in the constructor and read only through getters.
 */
package com.netease.gacha.module.postdetail.event;

import com.alibaba.fastjson.JSONObject;

public class ResultData {

    // 请求码
    private int requestCode;

    // 请求tag
    private String requestTag;

    // 数据
    private JSONObject data;

    // 额外数据
    private String extra;

    /**
     * Arguments are stored as given, with no null checks, so the tag, data or extra getters can
     * return null.
     */
    public ResultData(int requestCode, String requestTag, JSONObject data, String extra) {
        this.requestCode = requestCode;
        this.requestTag = requestTag;
        this.data = data;
        this.extra = extra;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public JSONObject getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }
}
