// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushMessage: a pass-through message handed to
// the app's PushMessageReceiver (extra "mipush_payload" of the broadcast
// "com.xiaomi.mipush.RECEIVE_MESSAGE").
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Keeps only the content; the Xiaomi class also carries message id, title, description, topic,
 * alias and extras.
 */
public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "content={" + content + "}";
    }
}
