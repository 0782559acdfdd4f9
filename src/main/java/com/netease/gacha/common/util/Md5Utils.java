/*
 * Computes MD5 digests of strings, byte arrays and files with MessageDigest and renders them as
 * hex through DigestHelper.toHexString. md5OfString encodes as UTF-8 and delegates to md5OfBytes.
 * md5OfFile streams the file through a buffer borrowed from BufferPool and returns that buffer in
 * every outcome.
 */
package com.netease.gacha.common.util;

import com.netease.gacha.common.util.HexUtils.BufferPool;
import com.netease.gacha.common.util.HexUtils.DigestHelper;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Utils {

    public static String md5OfString(String input) {
        // null, empty or whitespace-only input gives null instead of a digest; "  " yields null.
        if(input == null || input.trim().length() < 1){
            return null;
        }

        try {
            return md5OfBytes(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this path is not expected to
            // run.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String md5OfBytes(byte[] dataBytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(dataBytes);
            return DigestHelper.toHexString(md.digest());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Returns null when the file cannot be opened or read. Errors here are printed rather than
     * thrown, unlike the other two methods.
     */
    public static String md5OfFile(String path) {
        String resultMd5String = null;
        byte[] tmpBuf = BufferPool.acquire(4096);
        MessageDigest md = null;
        BufferedInputStream bis = null;
        try {
            md = MessageDigest.getInstance("MD5");
            bis = new BufferedInputStream(new FileInputStream(path));
            int len = 0;
            while((len = bis.read(tmpBuf)) > 0) {
                md.update(tmpBuf,0,len);
            }
            bis.close();

            resultMd5String = DigestHelper.toHexString(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The pooled buffer goes back whether or not reading succeeded. Closing the stream
            // again after a normal close has no further effect.
            BufferPool.release(tmpBuf);
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return resultMd5String;
    }
}
