// Stand-in for the NetEase push SDK's com.netease.pushservice.event.EventError: the code and text of
// a failed push event (a() and b() are the SDK's obfuscated getters).
package com.netease.pushservice.event;

public class EventError {
    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
