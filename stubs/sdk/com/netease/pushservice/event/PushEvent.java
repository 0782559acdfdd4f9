// Stand-in for the NetEase push SDK's com.netease.pushservice.event.PushEvent: a push event (type,
// success, error, JSON content).
package com.netease.pushservice.event;

import org.json.JSONObject;

public class PushEvent {
    private EventType type;
    private JSONObject content;
    private boolean success;
    private EventError error;

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public void setData(JSONObject data) {
        content = data;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setError(EventError error) {
        this.error = error;
    }

    public EventError getError() {
        return error;
    }
}
