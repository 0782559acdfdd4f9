/*
 * Static stream helpers: splitting a string on a separator that falls outside double quotes,
 * copying one stream into another and then closing both, opening the first entry of a zip stream,
 * and reading a whole stream into one string.
 */
package com.netease.gacha.db;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class IoUtils {
    private final static String LOG_TAG = SQLiteAssetHelper.class.getSimpleName();


    // 按分隔符切分字符串，双引号内的分隔符不参与切分
    public static List<String> splitRespectingQuotes(String str, char SEPARATOR) {
        List<String> matchList = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        char[] chars = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            // Quote characters toggle the quoted flag and are still appended, so they stay in the
            // token. For example, splitting a, "b,c" ,,d on ',' gives a, then "b,c" with its
            // quotes, then d, because the empty run between the two commas is dropped.
            if (chars[i] == '"') {
                if (quoted)
                    quoted = false;
                else
                    quoted = true;
            }
            if (chars[i] == SEPARATOR && !quoted) {
                // Only an empty buffer is skipped; a whitespace-only token, such as the middle of
                // "a, ,b", is kept and trims to "".
                if (sb.length() > 0) {
                    matchList.add(sb.toString().trim());
                    sb = new StringBuilder();
                }
            } else {
                sb.append(chars[i]);
            }
        }

        if (sb.length() > 0) {
            matchList.add(sb.toString().trim());
        }
        return matchList;
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) > 0) {
            output.write(buffer, 0, bytesRead);
        }

        // clean up
        output.flush();
        // Both streams are closed here, so callers must not use either one afterwards.
        output.close();
        input.close();
    }

    public static ZipInputStream unzipFirstEntry(InputStream inputStream) throws IOException {

        ZipInputStream zipStream = new ZipInputStream(inputStream);
        ZipEntry entry = zipStream.getNextEntry();
        if (null != entry) {
            Log.w(LOG_TAG, "extracting file: '" + entry.getName() + "'...");

            // The returned stream is positioned at the start of the first entry's data; null means
            // the archive has no entries.
            return zipStream;
        } else {
            return null;
        }
    }

    public static String readStreamToString(InputStream inputStream) {
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // stream; an empty stream makes next() throw NoSuchElementException.
        return new Scanner(inputStream).useDelimiter("\\A").next();
    }
}
