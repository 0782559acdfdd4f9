// Stand-in for the NetEase push SDK's com.netease.pushservice.core.MessageType: the message kinds
// of the push protocol (the second part of a system message's topic).
package com.netease.pushservice.core;

public enum MessageType {
    bind, reg_bind, register, registerack, bindack, cancel_bind, cancel_bindack, ack, offline, ordinary,
    reconnect, reconnect2, reportInfo, reportInfoack, service_connect, service_connect_failed,
    service_disconnect, service_heartbeat_failed, service_send_failed, uninstall, verify
}
