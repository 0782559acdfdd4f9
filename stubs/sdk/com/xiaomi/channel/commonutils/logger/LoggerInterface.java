// Stand-in for Xiaomi push's logger interface com.xiaomi.channel.commonutils.logger.LoggerInterface.
package com.xiaomi.channel.commonutils.logger;

/**
 * Unlike the Xiaomi push interface, this one has no setTag method.
 */
public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);
}
