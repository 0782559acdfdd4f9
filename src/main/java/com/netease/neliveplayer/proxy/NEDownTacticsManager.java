/*
 * Posts device and SDK parameters to a fixed endpoint and blocks the caller until the asynchronous
 * reply arrives or 3000 ms pass. makeRequest builds the body with NESDKParam.getRequestJSON,
 * starts an AsyncHttpURLConnection and then waits on mLock. The error callback and
 * roomHttpResponseParse both notify mLock, so either one wakes the waiting thread early. The
 * parsed reply is left in mOutParams, which makeRequest returns after waking. The log level is
 * static, so every instance shares one threshold.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;
import android.util.Log;

import com.netease.neliveplayer.NELogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NEDownTacticsManager {

    private static final String S_URL = "http://sdkrules.example/sdk/metadata";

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
     * Shared by all instances. A message is forwarded only when mLogLevel is at or below its
     * level: with mLogLevel 4, a debug message (3) is dropped because 4 <= 3 fails, and an error
     * (6) is forwarded because 4 <= 6.
     */
    private static int mLogLevel = NELP_LOG_DEBUG;

    private NELogUtils mNELogUtil;
    private static final String TAG = NEDownTacticsManager.class.getSimpleName();

    /**
     * Written on the HTTP callback thread and read by makeRequest after its wait; it is null until
     * a reply has been parsed.
     */
    private NEServer2SDKParam mOutParams;

    /**
     * Zero-length array used only as a monitor: makeRequest waits on it and each callback path
     * notifies it.
     */
    private final byte[] mLock = new byte[0];
    private static final int TIME_OUT = 3000;
    private boolean timeOut = false;

    /**
     * A null util turns off forwarding, since every forward checks for null; the Log.i calls still
     * run.
     */
    public void setInfo(int logLevel, NELogUtils util) {
        mLogLevel = logLevel;
        mNELogUtil = util;
    }

    /**
     * Returns after a notify or after TIME_OUT ms, whichever comes first, so the result is null
     * (or an earlier value) when no reply was parsed in time.
     */
    public NEServer2SDKParam makeRequest(String domainUrl, Context context) {

        Log.i(TAG, "Connecting to Server : " + S_URL);

        JSONObject stReq = NESDKParam.getRequestJSON(context, domainUrl);
        Log.i(TAG, "sdkParams = " + stReq);
        AsyncHttpURLConnection httpConnection =
                new AsyncHttpURLConnection("POST", S_URL,stReq.toString(),
                        new AsyncHttpURLConnection.AsyncHttpEvents() {
                            @Override
                            public void onHttpError(String errorMessage) {
                                Log.i(TAG, "test: in makeRequest, recv code is error: " + errorMessage);
                                if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR) {
                                    mNELogUtil.logUtil(NELP_LOG_ERROR,"test: in makeRequest, recv code is error: " + errorMessage,"error");
                                }
                                // Waking the waiter here lets makeRequest return without sitting
                                // out the full timeout; mOutParams is not touched on this path.
                                synchronized (mLock) {
                                    Log.i(TAG, "down tactics onHttpError notify ");
                                    if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                                        mNELogUtil.logUtil(NELP_LOG_DEBUG,"down tactics onHttpError notify","debug");
                                    }
                                    mLock.notify();
                                }
                            }

                            @Override
                            public void onHttpComplete(String response) {
                                roomHttpResponseParse(response);
                            }
                        });

        // The request is started before the wait below, and its outcome is delivered only through
        // the callbacks above.
        httpConnection.send();

        try {
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG,"down tactics request wait","debug");
                }
                // wait(TIME_OUT) returns on either a notify or the timeout, and the code does not
                // tell them apart, so the next log line runs in both cases.
                mLock.wait(TIME_OUT);
                timeOut = true;
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG,"down tactics request wait timeout: " + TIME_OUT,"debug");
                }
            }

        } catch (InterruptedException e) {
            // On interruption the method still returns whatever mOutParams holds.
            e.printStackTrace();
        }
        return mOutParams;
    }


    /**
     * 返回的下行策略解析
     *
     * @param response 返回数据
     */
    private void roomHttpResponseParse(String response) {
        Log.i(TAG, "down tactics response = " + response);
        try {
            JSONObject json = new JSONObject(response);
            // getDownServerParam returns null unless the reply's code is 200 and its rules parse,
            // and that null is stored here and returned by makeRequest.
            mOutParams = NESDKParam.getDownServerParam(json);
            if (mOutParams != null) {
                Log.i(TAG, "lannch_delay : " + mOutParams.m_launch_delay);
                Log.i(TAG, "buffer_time : " + mOutParams.m_buffer_time);
                Log.i(TAG, "jitter_buffer : " + mOutParams.m_jitter_buffer_size);
            }

            // The notify comes after the assignment, so makeRequest sees the new value once it
            // gets the lock back.
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG,"down tactics onHttpComplete notify","debug");
                }
                mLock.notify();
            }

        } catch (JSONException e) {
            // When the reply is not valid JSON, mOutParams keeps its earlier value; the notify
            // below still wakes makeRequest early.
            e.printStackTrace();
            if (mNELogUtil != null && mLogLevel <= NELP_LOG_ERROR) {
                mNELogUtil.logUtil(NELP_LOG_ERROR,"parse down tactics error: " + e.getMessage() ,"error");
            }
            synchronized (mLock) {
                if (mNELogUtil != null && mLogLevel <= NELP_LOG_DEBUG) {
                    mNELogUtil.logUtil(NELP_LOG_DEBUG,"down tactics onHttpComplete notify 2","debug");
                }
                mLock.notify();
            }
        }
    }


}
