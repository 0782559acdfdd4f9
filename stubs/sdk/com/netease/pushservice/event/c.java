// Stand-in for the NetEase push SDK's event listener under its obfuscated name
// com.netease.pushservice.event.c (a(b) = onEvent); it is an EventListener.
package com.netease.pushservice.event;

public abstract class c implements EventListener {
    public abstract void a(b event);

    @Override
    public void onEvent(PushEvent event) {
        a(event);
    }
}
