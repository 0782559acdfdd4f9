/*
 * Receives system-message broadcasts and turns each into a push event for one handler, filtered
 * against a topic and a message id stored beforehand. The setters must run before a broadcast
 * arrives; with no handler or no topic extra, the message is only logged. The message type comes
 * from the topic's second slash-separated segment, or from the whole topic if it has no slash.
 */
package com.netease.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.pushservice.util.EventFactory;
import com.netease.pushservice.util.Logger;
import com.netease.pushservice.core.MessageType;
import com.netease.pushservice.event.PushEvent;
import com.netease.pushservice.event.PushEventHandler;

import org.json.JSONException;

public class SystemMessageReceiver extends BroadcastReceiver {

	private PushEventHandler eventHandler;
	private String topic;
	private PushEvent event;
	private String msgId;

	private static final String TAG = Logger.getTag(SystemMessageReceiver.class);

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setEventHandler(PushEventHandler handler) {
		eventHandler = handler;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log(TAG, "receive system message.");
		String receiveTopic = intent.getStringExtra("topic");
		String message = intent.getStringExtra("message");
		
		Logger.log("register receivce", "topic: " + receiveTopic + ", message: " + message);

		if (eventHandler == null) {
			Logger.warn(TAG, "there is no event handler to receive system message.");
		} else if (receiveTopic == null) {
			Logger.warn(TAG, "system message without topic.");
		} else {
			String eventType = receiveTopic;
			if (receiveTopic.contains("/")) {
				String[] parts = receiveTopic.split("/");
				// For "sys/X" the type is "X". For "sys/", split drops the trailing empty string,
				// so the type is "" and valueOf rejects it.
				eventType = parts.length > 1 ? parts[1] : "";
			}
			MessageType messageType;
			try {
				messageType = MessageType.valueOf(eventType);
			} catch (IllegalArgumentException e) {
				Logger.warn(TAG, "unknown system message type: " + eventType);
				// Unknown types end the call without reaching the handler.
				return;
			}
			event = EventFactory.createEvent(messageType, message);
			// Events carrying a msgId are delivered only when it matches; others only when the topic matches.
			if (event.getContent().has("msgId")) {
				try {
					// If no msgId was set, equals(null) is false, so these events are dropped.
					if (event.getContent().getString("msgId").equals(msgId)) {
						eventHandler.onEvent(event);
					}
				} catch (JSONException e) {
					Logger.log(TAG, "get msgId failed --> JSON exception", e);
				}
			} else {
				// Case is ignored, and a null stored topic never matches.
				if (receiveTopic.equalsIgnoreCase(topic)) {
					eventHandler.onEvent(event);
				}
			}
		}
	}
}
