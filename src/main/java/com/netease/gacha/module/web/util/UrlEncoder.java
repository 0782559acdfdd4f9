/*
 * Static helper that percent-encodes a string through Android's Uri.encode.
 */
package com.netease.gacha.module.web.util;

import android.net.Uri;

public class UrlEncoder {
    public static String encode(String str){
        return Uri.encode(str);
    }
}
