/*
 * Builds and starts a Volley RequestQueue with a disk cache under the app's cache directory, a
 * StackNetwork over the given or default HTTP stack, and a worker pool sized by CPU count.
 */
package com.netease.gacha.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.netease.gacha.common.util.DeviceUtil;

import org.apache.http.impl.client.HttpClientBuilder;

import java.io.File;

public class VolleyFactory extends Volley {

  public static RequestQueue createQueue(Context context, HttpStack stack, int maxDiskCacheBytes) {
    File cacheDir = new File(context.getCacheDir(), "volley");

    // The user agent, package name plus version code, is used only when an HttpClientStack is
    // built; if the package lookup fails it stays volley/0.
    String userAgent = "volley/0";
    try {
      String packageName = context.getPackageName();
      PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
      userAgent = packageName + "/" + info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
    }

    if (stack == null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        stack = new HurlStack();
      } else {
        stack = new HttpClientStack(HttpClientBuilder.create().setUserAgent(userAgent).build());
      }
    }

    StackNetwork network = new StackNetwork(stack);

    RequestQueue queue;
    // -1 or less keeps DiskBasedCache's default size; the two-argument overload passes -1.
    if (maxDiskCacheBytes <= -1) {
      queue = new RequestQueue(new DiskBasedCache(cacheDir), network, getThreadPoolSize());
    } else {
      queue = new RequestQueue(new DiskBasedCache(cacheDir, maxDiskCacheBytes), network,
          getThreadPoolSize());
    }
    queue.start();
    return queue;
  }

  public static RequestQueue createQueue(Context context, HttpStack stack) {
    return createQueue(context, stack, -1);
  }

  public static int getThreadPoolSize() {
    int cpuCount = DeviceUtil.getCpuCount();
    // Four or more CPUs give one thread per CPU plus one, so 8 gives 9; fewer CPUs give 4, so 2
    // also gives 4.
    if (cpuCount >= 4) {
      return cpuCount + 1;
    }
    return 4;
  }
}
