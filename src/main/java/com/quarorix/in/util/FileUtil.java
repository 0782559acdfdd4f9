/*
 * Computes a file's MD5 as lower-case hex. The file is streamed through a MessageDigest in 8 KB
 * blocks, so large files are never loaded whole.
 */
package com.quarorix.in.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * The file's MD5 as 32 lower-case hex digits, or null when it cannot be read.
     */
    public static String getMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at end of file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff and "%02x" keep the leading zero: byte 0x0a becomes "0a", so
                // 16 digest bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException e) {
            // Both failures, an unreadable file and no MD5 provider, give null, so callers cannot
            // tell them apart.
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
