// Stand-in for NELivePlayer's com.netease.neliveplayer.NEMediaCodecInfo: a decoder candidate with its
// rank (hardware decoders from known vendors rank high, software ones low).
package com.netease.neliveplayer;

import android.media.MediaCodecInfo;
import android.util.Log;

import java.util.Locale;

public class NEMediaCodecInfo {
    private static final String TAG = "NEMediaCodecInfo";
    public static final int RANK_MAX = 1000;
    public static final int RANK_TESTED = 800;
    public static final int RANK_ACCEPTABLE = 700;
    public static final int RANK_LAST_CHANCE = 600;
    public static final int RANK_SECURE = 300;
    public static final int RANK_SOFTWARE = 200;
    public static final int RANK_NON_STANDARD = 100;
    public static final int RANK_NO_SENSE = 0;

    public MediaCodecInfo mCodecInfo;
    public int mRank = 0;
    public String mMimeType;

    public static NEMediaCodecInfo setupCandidate(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) {
            return null;
        }
        String name = codecInfo.getName();
        if (name == null) {
            return null;
        }
        name = name.toLowerCase(Locale.US);
        int rank;
        if (!name.startsWith("omx.")) {
            rank = RANK_NON_STANDARD;
        } else if (name.startsWith("omx.pv") || name.startsWith("omx.google.") || name.startsWith("omx.ffmpeg.")
                || name.startsWith("omx.k3.ffmpeg.") || name.startsWith("omx.avcodec.")) {
            rank = RANK_SOFTWARE;
        } else if (name.startsWith("omx.ittiam.")) {
            rank = RANK_NO_SENSE;
        } else if (name.endsWith(".secure")) {
            rank = RANK_SECURE;
        } else if (name.startsWith("omx.qcom.") || name.startsWith("omx.exynos.") || name.startsWith("omx.nvidia.")
                || name.startsWith("omx.mtk.") || name.startsWith("omx.intel.") || name.startsWith("omx.sec.")) {
            rank = RANK_TESTED;
        } else {
            rank = RANK_ACCEPTABLE;
        }
        NEMediaCodecInfo candidate = new NEMediaCodecInfo();
        candidate.mCodecInfo = codecInfo;
        candidate.mRank = rank;
        candidate.mMimeType = mimeType;
        return candidate;
    }

    public void dumpProfileLevels(String mimeType) {
        try {
            MediaCodecInfo.CodecCapabilities caps = mCodecInfo.getCapabilitiesForType(mimeType);
            if (caps != null && caps.profileLevels != null) {
                for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                    Log.i(TAG, String.format(Locale.US, "  profile-level: %d-%d", pl.profile, pl.level));
                }
            }
        } catch (Throwable e) {
            Log.i(TAG, "profile-level: exception");
        }
    }
}
