/*
 * Identifies a push message by the "msgId" and optional "user" fields of its JSON payload, so two
 * keys with the same pair are equal and hash alike whatever their account. Equality and hash code
 * read the same fields, which keeps them consistent.
 */
package com.netease.pushservice.core;

import com.netease.pushservice.a.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push Message Key
 * 
 */
public class PushMessageKey {
	private static final String TAG = LogUtils.getTag(PushMessageKey.class);
	
	/** 账号名 */
	private String account;
	
	/** 消息内容 */
	private JSONObject payload;
	
	/** 
	 * Push Message Key
	 * @param account account name
	 * @param payload message content
	 */
	public PushMessageKey(String account, JSONObject payload) {
		this.account = account;
		this.payload = payload;
	}
	
	/**
	 * get message content
	 * @return message content
	 */
	protected JSONObject getPayload() {
		return payload;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		
		if (obj instanceof PushMessageKey) {
			JSONObject newPayload = ((PushMessageKey) obj).getPayload();
			JSONObject oldPayload = getPayload();
	
			// If either payload lacks "msgId", getString throws, and the exception is logged and
			// the keys count as unequal.
			try {
				String oldMsgId = oldPayload.getString("msgId");
				// A missing "user" counts as the empty string, so a payload without one equals a
				// payload whose user is "".
				String oldUser = oldPayload.has("user")?oldPayload.getString("user"):"";
			
				String newMsgId = newPayload.getString("msgId");
				String newUser = newPayload.has("user")?newPayload.getString("user"):"";
				
				if (oldMsgId.equals(newMsgId) && oldUser.equals(newUser)) {
					isEqual = true;
				}
			} catch (JSONException e) {
				LogUtils.info(TAG, "transform to json failed --> exception ", e);
			}
		}
		
		return isEqual;
	}

	@Override
	public int hashCode() {
		JSONObject payload = getPayload();
		if (payload == null) {
			return 0;
		}
		String msgId = payload.optString("msgId");
		String user = payload.has("user") ? payload.optString("user") : "";
		// For example, msgId "a" with no user gives 31*97 + 0 = 3007.
		return 31 * msgId.hashCode() + user.hashCode();
	}
}
