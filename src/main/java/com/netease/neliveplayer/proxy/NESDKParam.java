/*
 * Static helpers that build the device and SDK request body used by both managers and turn server
 * JSON replies into NEServer2SDKParam. getRequestJSON collects the domain URL, SDK type and
 * version, network class, platform, API level and model. getServerParam reads a GSLB reply: its
 * request id, the first pull URL entry and optional rules. getDownServerParam reads a reply that
 * has code and ret at the top level. Both copy the same set of integer rule keys, and optInt turns
 * absent keys into 0.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.netease.neliveplayer.util.sys.AndroidDeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NESDKParam {

    /**
     * Sent as sdk_type in every request body.
     */
    private static final int SDK_TYPE_PULL = 1;
    private static final String TAG = NESDKParam.class.getSimpleName();

    // 构造上报给服务器的 SDK 参数（network: 0:其他 1:WIFI 2:2G 3:3G 4:4G，platform 2 为 Android）
    public static JSONObject getRequestJSON(Context context, String domainUrl) {
        // The object is returned even if a put fails part way, so a caller may receive a partial
        // body.
        JSONObject json = new JSONObject();

        try {
            json.put("domainUrl", domainUrl);
            json.put("sdk_type", SDK_TYPE_PULL);
            json.put("sdk_version", "v1.2.1-and");

            AndroidDeviceUtil androidDevice = new AndroidDeviceUtil(context);

            String networkType = androidDevice.getNetWorkType();
            Log.i(TAG, "networkType = " + networkType);

            // The comparison is exact and case-sensitive: only "WIFI", "2G", "3G" and "4G" map to
            // 1 to 4, and any other string, such as "wifi", is sent as 0.
            if (networkType.contentEquals("WIFI")) {
                json.put("network", 1);
            } else if (networkType.contentEquals("2G")) {
                json.put("network", 2);
            } else if (networkType.contentEquals("3G")) {
                json.put("network", 3);
            } else if (networkType.contentEquals("4G")) {
                json.put("network", 4);
            } else {
                json.put("network", 0);
            }

            json.put("platform", 2);

            // sys_version is the integer API level, and device_id carries the model name from
            // Build.MODEL.
            json.put("sys_version", Build.VERSION.SDK_INT);
            json.put("device_id", Build.MODEL);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    // 解析 GSLB 返回的 requestId、pullUrls 以及 sdkParasRet.ret.rules 中的策略参数
    public static NEServer2SDKParam getServerParam(JSONObject json) throws JSONException {

        // A null reply yields null instead of an exception.
        if (json == null) {
            return null;
        }

        NEServer2SDKParam sdkParam = new NEServer2SDKParam();

        // A missing requestId reads as an empty string.
        sdkParam.requestID = json.optString("requestId");


        // Only the first element of pullUrls is read, and later entries are ignored.
        JSONArray playpathArray = json.optJSONArray("pullUrls");
        if (playpathArray != null) {
            JSONObject playpathObj = playpathArray.optJSONObject(0);
            sdkParam.cdnType = playpathObj.optString("cdnType");
            sdkParam.pullUrl = playpathObj.optString("url");
        }

        JSONObject stSDKParam = json.optJSONObject("sdkParasRet");
        // A missing sdkParasRet counts as code 0, so the whole result is null even when requestId
        // and pullUrls were present. For example, {"requestId":"a","pullUrls":[...]} with no
        // sdkParasRet returns null.
        int code = stSDKParam != null ? stSDKParam.optInt("code") : 0;

        if (code == 200) {
            JSONObject retObj = stSDKParam.optJSONObject("ret");
            if (retObj != null) {
                // rules holds a JSON object encoded as a string, which is parsed a second time
                // below. A JSON null reads as the text "null" and is skipped, and a parse failure
                // is thrown to the caller as JSONException.
                String ruleStr = retObj.optString("rules");
                if (ruleStr != null && !ruleStr.equals("null")) {
                    JSONObject ruleJsonObj = new JSONObject(ruleStr);
                    if (ruleJsonObj != null) {
                        // Each key missing from rules leaves its field at 0. The keys with the a_
                        // prefix fill the m_a_ fields, which match the unprefixed set one for one.
                        sdkParam.m_launch_delay = ruleJsonObj.optInt("launch_delay");
                        sdkParam.m_buffer_time = ruleJsonObj.optInt("buffer_time");
                        sdkParam.m_jitter_buffer_size = ruleJsonObj.optInt("jitter_buffer_size");
                        sdkParam.m_jitter_buffer_min = ruleJsonObj.optInt("jitter_buffer_min");
                        sdkParam.m_jitter_buffer_max = ruleJsonObj.optInt("jitter_buffer_max");
                        sdkParam.m_jitter_buffer_up_duration = ruleJsonObj.optInt("jitter_buffer_up_duration");
                        sdkParam.m_jitter_buffer_down_duration = ruleJsonObj.optInt("jitter_buffer_down_duration");
                        sdkParam.m_jitter_buffer_up_h = ruleJsonObj.optInt("jitter_buffer_up_h");
                        sdkParam.m_jitter_buffer_up_l = ruleJsonObj.optInt("jitter_buffer_up_l");
                        sdkParam.m_jitter_buffer_down = ruleJsonObj.optInt("jitter_buffer_down");
                        sdkParam.m_flush_buffer_size = ruleJsonObj.optInt("flush_buffer_size");
                        sdkParam.m_flush_buffer_duration_h = ruleJsonObj.optInt("flush_buffer_duration_h");
                        sdkParam.m_flush_buffer_duration_m = ruleJsonObj.optInt("flush_buffer_duration_m");
                        sdkParam.m_flush_buffer_duration_l = ruleJsonObj.optInt("flush_buffer_duration_l");
                        sdkParam.m_a_buffer_time = ruleJsonObj.optInt("a_buffer_time");
                        sdkParam.m_a_jitter_buffer_size = ruleJsonObj.optInt("a_jitter_buffer_size");
                        sdkParam.m_a_jitter_buffer_min = ruleJsonObj.optInt("a_jitter_buffer_min");
                        sdkParam.m_a_jitter_buffer_max = ruleJsonObj.optInt("a_jitter_buffer_max");
                        sdkParam.m_a_jitter_buffer_up_duration = ruleJsonObj.optInt("a_jitter_buffer_up_duration");
                        sdkParam.m_a_jitter_buffer_down_duration = ruleJsonObj.optInt("a_jitter_buffer_down_duration");
                        sdkParam.m_a_jitter_buffer_up_h = ruleJsonObj.optInt("a_jitter_buffer_up_h");
                        sdkParam.m_a_jitter_buffer_up_l = ruleJsonObj.optInt("a_jitter_buffer_up_l");
                        sdkParam.m_a_jitter_buffer_down = ruleJsonObj.optInt("a_jitter_buffer_down");
                        sdkParam.m_a_flush_buffer_size = ruleJsonObj.optInt("a_flush_buffer_size");
                        sdkParam.m_a_flush_buffer_duration_h = ruleJsonObj.optInt("a_flush_buffer_duration_h");
                        sdkParam.m_a_flush_buffer_duration_m = ruleJsonObj.optInt("a_flush_buffer_duration_m");
                        sdkParam.m_a_flush_buffer_duration_l = ruleJsonObj.optInt("a_flush_buffer_duration_l");
                    }
                }

            }
            // Returned whenever code is 200, even if ret or rules were absent, in which case only
            // requestID, cdnType and pullUrl may be set.
            return sdkParam;
        }
        return null;
    }

    // 解析下行策略返回数据：code 为 200 时读取 ret.rules 中的策略参数
    public static NEServer2SDKParam getDownServerParam(JSONObject json) throws JSONException {
        // A null reply yields null.
        if (json == null) {
            return null;
        }

        // A missing code reads as 0, which leads to a null result.
        int code = json.optInt("code");

        JSONObject retObj;
        if (code == 200) {
            // 获取返回数据的 ret
            retObj = json.optJSONObject("ret");

            // The rules text is parsed as its own JSON object, so any text that is not one,
            // including the empty string from a missing key, raises JSONException to the caller.
            String ruleStr = retObj.optString("rules");
            if (ruleStr != null) {
                JSONObject ruleJsonObj = new JSONObject(ruleStr);
                if (ruleJsonObj != null) {
                    NEServer2SDKParam sdkParam = new NEServer2SDKParam();
                    // Set only on this path; getServerParam never sets it, so it marks results
                    // that came from this reply shape.
                    sdkParam.m_down_tactics_success = true;
                    sdkParam.m_launch_delay = ruleJsonObj.optInt("launch_delay");
                    sdkParam.m_buffer_time = ruleJsonObj.optInt("buffer_time");
                    sdkParam.m_jitter_buffer_size = ruleJsonObj.optInt("jitter_buffer_size");
                    sdkParam.m_jitter_buffer_min = ruleJsonObj.optInt("jitter_buffer_min");
                    sdkParam.m_jitter_buffer_max = ruleJsonObj.optInt("jitter_buffer_max");
                    sdkParam.m_jitter_buffer_up_duration = ruleJsonObj.optInt("jitter_buffer_up_duration");
                    sdkParam.m_jitter_buffer_down_duration = ruleJsonObj.optInt("jitter_buffer_down_duration");
                    sdkParam.m_jitter_buffer_up_h = ruleJsonObj.optInt("jitter_buffer_up_h");
                    sdkParam.m_jitter_buffer_up_l = ruleJsonObj.optInt("jitter_buffer_up_l");
                    sdkParam.m_jitter_buffer_down = ruleJsonObj.optInt("jitter_buffer_down");
                    sdkParam.m_flush_buffer_size = ruleJsonObj.optInt("flush_buffer_size");
                    sdkParam.m_flush_buffer_duration_h = ruleJsonObj.optInt("flush_buffer_duration_h");
                    sdkParam.m_flush_buffer_duration_m = ruleJsonObj.optInt("flush_buffer_duration_m");
                    sdkParam.m_flush_buffer_duration_l = ruleJsonObj.optInt("flush_buffer_duration_l");
                    sdkParam.m_a_buffer_time = ruleJsonObj.optInt("a_buffer_time");
                    sdkParam.m_a_jitter_buffer_size = ruleJsonObj.optInt("a_jitter_buffer_size");
                    sdkParam.m_a_jitter_buffer_min = ruleJsonObj.optInt("a_jitter_buffer_min");
                    sdkParam.m_a_jitter_buffer_max = ruleJsonObj.optInt("a_jitter_buffer_max");
                    sdkParam.m_a_jitter_buffer_up_duration = ruleJsonObj.optInt("a_jitter_buffer_up_duration");
                    sdkParam.m_a_jitter_buffer_down_duration = ruleJsonObj.optInt("a_jitter_buffer_down_duration");
                    sdkParam.m_a_jitter_buffer_up_h = ruleJsonObj.optInt("a_jitter_buffer_up_h");
                    sdkParam.m_a_jitter_buffer_up_l = ruleJsonObj.optInt("a_jitter_buffer_up_l");
                    sdkParam.m_a_jitter_buffer_down = ruleJsonObj.optInt("a_jitter_buffer_down");
                    sdkParam.m_a_flush_buffer_size = ruleJsonObj.optInt("a_flush_buffer_size");
                    sdkParam.m_a_flush_buffer_duration_h = ruleJsonObj.optInt("a_flush_buffer_duration_h");
                    sdkParam.m_a_flush_buffer_duration_m = ruleJsonObj.optInt("a_flush_buffer_duration_m");
                    sdkParam.m_a_flush_buffer_duration_l = ruleJsonObj.optInt("a_flush_buffer_duration_l");
                    return sdkParam;
                }
            }
        }

        // Reached when code is not 200; NEDownTacticsManager stores this null as its result.
        return null;
    }

}
