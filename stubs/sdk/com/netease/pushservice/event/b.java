// Stand-in for the NetEase push SDK's push event under its obfuscated name
// com.netease.pushservice.event.b (b() = isSuccess, c() = getError). PushEvent is its named form.
package com.netease.pushservice.event;

public class b {
    protected boolean success;
    protected EventError error;

    public boolean b() {
        return success;
    }

    public EventError c() {
        return error;
    }
}
