// Stand-in for Xiaomi push's logger interface com.xiaomi.channel.commonutils.logger.LoggerInterface,
// under the obfuscated name the app imports (com.xiaomi.channel.commonutils.b.a_2).
package com.xiaomi.channel.commonutils.b;

public interface a_2 {
    void a(String content, Throwable t);

    void a(String content);
}
