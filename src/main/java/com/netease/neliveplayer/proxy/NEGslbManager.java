/*
 * Asks a fixed GSLB endpoint which pull address and CDN to use for a stream URL, and blocks for up
 * to 3000 ms. Results go into a NEGslbOutParam supplied by the caller, not into a return value.
 * makeRequest stores that object and presets its url to the input. It then posts {pullUrl,
 * sdkParas} and waits on mLock. The error callback and roomHttpResponseParse notify mLock; the
 * parse path fills retSDKParam, requestID and cdnType, and may also replace url. Because mOutParam
 * sits in the instance between the call and the callback, each instance works on one output object
 * at a time.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;

import com.netease.neliveplayer.NELogUtils;
import com.netease.neliveplayer.util.string.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NEGslbManager {

    private static final String GSLB_URL = "http://gslb.example/getpullurl";

    public static final int NELP_LOG_UNKNOWN = 0;
    public static final int NELP_LOG_DEFAULT = 1;


    public static final int NELP_LOG_VERBOSE = 2;
    public static final int NELP_LOG_DEBUG = 3;
    public static final int NELP_LOG_INFO = 4;
    public static final int NELP_LOG_WARN = 5;
    public static final int NELP_LOG_ERROR = 6;
    public static final int NELP_LOG_FATAL = 7;
    public static final int NELP_LOG_SILENT = 8;

    /**
     * Top-level keys of the request body: sdkParas holds the NESDKParam device JSON, and pullUrl
     * holds the room URL.
     */
    private static final String SDKPARAS = "sdkParas";
    private static final String PULL_URL = "pullUrl";

    private int mIndex;
    /**
     * Static and shared by all instances. A message is forwarded only when this value is at or
     * below the message's level.
     */
    private static int mLogLevel = NELP_LOG_DEBUG;

    /**
     * The caller's object, written on the HTTP callback thread while makeRequest is still waiting.
     */
    private NEGslbOutParam mOutParam;
    private JSONArray mRoomServerArray;
    private NELogUtils mNELogUtil;
    private static final String TAG = NEGslbManager.class.getSimpleName();

    private final byte[] mLock = new byte[0];
    private static final int TIME_OUT = 3000;
    private boolean timeOut = false;

    public void setInfo(int logLevel, NELogUtils util) {
        mLogLevel = logLevel;
        mNELogUtil = util;
    }

    public void makeRequest(String roomUrl, NEGslbOutParam outParam, Context context) {

        // Stored before the request is sent so that the callback has an object to write into.
        mOutParam = outParam;

        // Presetting url means that after an error, a timeout or a reply with no pull URL, the
        // caller still has the original room URL.
        mOutParam.url = roomUrl;

        JSONObject json = new JSONObject();
        JSONObject sdkParams = NESDKParam.getRequestJSON(context, roomUrl);

        // If a put fails, the exception is only printed, and the body is sent with whatever keys
        // were already added.
        try {
            json.put(PULL_URL, roomUrl);
            json.put(SDKPARAS, sdkParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpURLConnection httpConnection =
                new AsyncHttpURLConnection("POST", GSLB_URL,
                        json.toString(),
                        new AsyncHttpURLConnection.AsyncHttpEvents() {
                            @Override
                            public void onHttpError(String errorMessage) {
                                // On this path outParam keeps the preset url and the default
                                // cdnType NULL.
                                if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR) {
                                    mNELogUtil.logUtil(NELP_LOG_ERROR,"test: in makeRequest, recv code is error: " + errorMessage,"error");
                                }

                                synchronized (mLock) {
                                    if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                                        mNELogUtil.logUtil(NELP_LOG_DEBUG,"gslb onHttpError notify","debug");
                                    }
                                    mLock.notify();
                                }
                            }

                            @Override
                            public void onHttpComplete(String response) {
                                roomHttpResponseParse(response);
                            }
                        });

        httpConnection.send();

        try {
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG,"gslb request wait","debug");
                }
                // Blocks until a callback notifies or 3000 ms pass; the caller cannot tell which
                // happened except by reading outParam.
                mLock.wait(TIME_OUT);
                timeOut = true;
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG,"gslb request wait timeout: " + TIME_OUT,"debug");
                }
            }


        } catch (InterruptedException e) {
            // When interrupted, the method returns with outParam in whatever state the callback
            // has reached.
            e.printStackTrace();
        }
    }


    /**
     * 返回的拉流地址解析
     *
     * @param response 返回数据
     */
    private void roomHttpResponseParse(String response) {
        try {

            JSONObject json = new JSONObject(response);

            // getServerParam returns null unless sdkParasRet.code is 200. In that case the next
            // line throws, and the catch below logs it and notifies, leaving retSDKParam null and
            // url unchanged.
            mOutParam.retSDKParam = NESDKParam.getServerParam(json);
            mOutParam.requestID = mOutParam.retSDKParam.requestID;

            // With no pull URL in the reply, the caller's URL is kept and only "CNC" or "dnion"
            // are mapped; "Unknown" maps to SERVER_AUTO only when a URL is present. For example,
            // cdnType "CNC" with an empty url gives WANGSU and keeps roomUrl. Any other string
            // leaves cdnType as it was.
            if (StringUtil.isEmpty(mOutParam.retSDKParam.pullUrl)) {
                if ("CNC".equals(mOutParam.retSDKParam.cdnType)) {
                    mOutParam.cdnType = NEGslbOutParam.CND_TYPE.WANGSU;
                } else if ("dnion".equals(mOutParam.retSDKParam.cdnType)) {
                    mOutParam.cdnType = NEGslbOutParam.CND_TYPE.DILIAN;
                }

            } else {

                // The server's address replaces the room URL preset in makeRequest.
                mOutParam.url = mOutParam.retSDKParam.pullUrl;

                if ("CNC".equals(mOutParam.retSDKParam.cdnType)) {
                    mOutParam.cdnType = NEGslbOutParam.CND_TYPE.WANGSU;
                } else if ("dnion".equals(mOutParam.retSDKParam.cdnType)) {
                    mOutParam.cdnType = NEGslbOutParam.CND_TYPE.DILIAN;
                } else if ("Unknown".equals(mOutParam.retSDKParam.cdnType)) {
                    mOutParam.cdnType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                }
            }

            // Notifying only after every field is written means makeRequest sees the complete
            // result.
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG,"gslb onHttpComplete notify","debug");
                }
                mLock.notify();
            }

        } catch (Exception e) {
            // Catches any exception, including JSON parse errors and null dereferences, so the
            // waiter is always notified instead of waiting out the full timeout.
            if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR) {
                mNELogUtil.logUtil(NELP_LOG_ERROR,"parse gslb error: " + e.getMessage(),"error");
            }
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG,"gslb onHttpComplete notify 2","debug");
                }
                mLock.notify();
            }
        }
    }

}
