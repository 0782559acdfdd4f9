// Stand-in for the NetEase push SDK's com.netease.pushservice.event.PushEventHandler: the handler of
// system messages, an EventListener under another name.
package com.netease.pushservice.event;

public interface PushEventHandler extends EventListener {
}
