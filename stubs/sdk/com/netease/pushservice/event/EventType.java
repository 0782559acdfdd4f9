// Stand-in for the NetEase push SDK's com.netease.pushservice.event.EventType: the kinds of push
// events a listener can receive.
package com.netease.pushservice.event;

public enum EventType {
    SERVICE_CONNECT, SERVICE_DISCONNECT, SERVICE_BIND, SERVICE_UNBOUND, SERVICE_CONNECT_FAILED,
    SERVICE_HEARTBEAT_FAILED, SERVICE_SEND_FAILED, REGISTER, BIND_ACCOUNT, CANCEL_BIND_ACCOUNT,
    REPORT_INFORMATION, OFFLINE_MESSAGE, SEND_MESSAGE
}
