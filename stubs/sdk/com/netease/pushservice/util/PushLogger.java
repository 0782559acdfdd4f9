// Stand-in for the NetEase push SDK's com.netease.pushservice.util.PushLogger: the SDK's logger under
// another name; it is LogUtils.
package com.netease.pushservice.util;

import com.netease.pushservice.a.LogUtils;

public class PushLogger extends LogUtils {
}
