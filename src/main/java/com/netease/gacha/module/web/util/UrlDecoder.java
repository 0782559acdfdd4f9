/*
 * Static helper that percent-decodes a string through Android's Uri.decode.
 */
package com.netease.gacha.module.web.util;

import android.net.Uri;

public class UrlDecoder {
    public static String decode(String str){
        return Uri.decode(str);
    }
}
