// Stand-in for the NetEase push SDK's com.netease.pushservice.util.EventFactory: builds the event of
// a system message, as MessageUtils.transformEvent does.
package com.netease.pushservice.util;

import com.netease.pushservice.a.MessageUtils;
import com.netease.pushservice.core.MessageType;
import com.netease.pushservice.event.PushEvent;

public class EventFactory {
    public static PushEvent createEvent(MessageType type, String message) {
        return MessageUtils.transformEvent(type, message);
    }
}
