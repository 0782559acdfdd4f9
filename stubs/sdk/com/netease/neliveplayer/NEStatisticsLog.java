// Stand-in for NELivePlayer's com.netease.neliveplayer.NEStatisticsLog: the playback statistics the
// SDK reports (session facts, connection status, per-minute samples). No statistics server is
// reached: the reports are kept in memory and the player is told that sending finished.
package com.netease.neliveplayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NEStatisticsLog {
    /** Whether hardware decoding is preferred by default. */
    public static boolean mHardware = false;

    private final JSONObject session = new JSONObject();
    private final List<String> reports = new ArrayList<String>();
    private NELogUtils logUtil;
    private int logLevel;

    public void setInfo(String logPath, int logLevel, NELogUtils util) {
        this.logLevel = logLevel;
        this.logUtil = util;
    }

    public void setStaticsInfo(String createTime, String sdkVersion, String mediaFileName, String cdnType,
            String requestId, String operators, String deviceId, String networkType, String sessionId,
            boolean mediaCodec) {
        try {
            session.put("createTime", createTime);
            session.put("sdkVersion", sdkVersion);
            session.put("url", mediaFileName);
            session.put("cdnType", cdnType);
            session.put("requestId", requestId);
            session.put("operators", operators);
            session.put("deviceId", deviceId);
            session.put("network", networkType);
            session.put("sessionId", sessionId);
            session.put("hardware", mediaCodec);
        } catch (Exception ignored) {
        }
    }

    public void setCDNType(String cdnType) {
        put("cdnType", cdnType);
    }

    public void setMediaFileName(String name) {
        put("url", name);
    }

    public void setCodecType(boolean mediaCodec) {
        put("hardware", mediaCodec);
    }

    private void put(String key, Object value) {
        try {
            session.put(key, value);
        } catch (Exception ignored) {
        }
    }

    public synchronized void sendConnStatus(NEMediaPlayer player, long time, int connection) {
        reports.add("{\"connection\":" + connection + ",\"time\":" + time + ",\"session\":" + session + "}");
        player.sendConnectionStatusFinished();
    }

    public synchronized void sendLog(long[] times, String resolution, int[] videoReceiveFrameRates,
            int[] videoPlayFrameRates, int[] videoReceiveBitRates, int[] audioReceiveBitRates, int[] blocks,
            int[] flushBuffers, ArrayList<String> bufferingDurations) {
        try {
            JSONObject report = new JSONObject();
            report.put("session", session);
            report.put("resolution", resolution);
            report.put("times", array(times));
            report.put("videoReceiveFrameRate", array(videoReceiveFrameRates));
            report.put("videoPlayFrameRate", array(videoPlayFrameRates));
            report.put("videoReceiveBitRate", array(videoReceiveBitRates));
            report.put("audioReceiveBitRate", array(audioReceiveBitRates));
            report.put("blocks", array(blocks));
            report.put("flushBuffers", array(flushBuffers));
            report.put("bufferingDurations", new JSONArray(bufferingDurations));
            reports.add(report.toString());
        } catch (Exception e) {
            if (logUtil != null && logLevel <= 6) {
                logUtil.logUtil(6, "statistics log error: " + e.getMessage(), "error");
            }
        }
    }

    private static JSONArray array(Object values) {
        JSONArray a = new JSONArray();
        if (values instanceof long[]) {
            for (long v : (long[]) values) a.put(v);
        } else if (values instanceof int[]) {
            for (int v : (int[]) values) a.put(v);
        }
        return a;
    }
}
