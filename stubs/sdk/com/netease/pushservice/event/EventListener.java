// Stand-in for the NetEase push SDK's com.netease.pushservice.event.EventListener: receives push
// events.
package com.netease.pushservice.event;

public interface EventListener {
    void onEvent(PushEvent event);
}
