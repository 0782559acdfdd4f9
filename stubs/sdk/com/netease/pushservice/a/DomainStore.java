// Stand-in for the NetEase push SDK's com.netease.pushservice.a.DomainStore: the push domains each
// app on the device registered, kept as properties (package name = domain) in a file on external
// storage, which apps sharing one push service read.
package com.netease.pushservice.a;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DomainStore {
    private static final String TAG = LogUtils.getTag(DomainStore.class);

    private static File file(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), "netease/pushservice"), name);
    }

    public static synchronized Properties loadProperties(String name) {
        File f = file(name);
        if (!f.exists()) {
            return null;
        }
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            props.load(in);
            return props;
        } catch (Exception e) {
            LogUtils.error(TAG, "load " + name + " failed", e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static synchronized void saveDomain(String name, String packageName, String domain) {
        if (packageName == null || domain == null) {
            return;
        }
        Properties props = loadProperties(name);
        if (props == null) {
            props = new Properties();
        }
        props.setProperty(packageName, domain);
        File f = file(name);
        OutputStream out = null;
        try {
            f.getParentFile().mkdirs();
            out = new FileOutputStream(f);
            props.store(out, null);
        } catch (Exception e) {
            LogUtils.error(TAG, "save " + name + " failed", e);
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static String parseDomain(String value) {
        return value == null ? "" : value.trim();
    }
}
