/*
 * Static helpers for a push client that build outgoing JSON request bodies and topic strings, turn
 * incoming reply JSON into PushEvent objects, and hand events to listeners. The listeners are kept
 * in a caller-owned map from Context to listener lists, which addEvent fills and processEvent
 * reads. generateMsgId draws every id, whatever its type, from one static counter shared across
 * calls. Other helpers scan running services for the highest started service version, read
 * registered domains through DomainStore, fetch an HTTP body as text, and produce random numbers.
 */
package com.netease.pushservice.a;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;

import com.netease.pushservice.core.MessageType;
import com.netease.pushservice.event.EventError;
import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.EventType;
import com.netease.pushservice.event.PushEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;

public class MessageUtils {
	
	private static final String logTag = LogUtils.getTag(MessageUtils.class);
	
	/**
	 * One sequence for all message types in generateMsgId; it starts at zero in each process and
	 * wraps to zero after reaching Long.MAX_VALUE.
	 */
	private static long msgIdCounter = 0;

	/**
	 * Joins the device id and the type's toString with a slash, e.g. device "abc" and a type
	 * printing "bind" give "abc/bind".
	 */
	public static String transformTopic(MessageType eventType, String deviceId) {
		LogUtils.debug(logTag,"transformTopic()...");
		StringBuffer buffer = new StringBuffer();
		buffer.append(deviceId).append("/").append(eventType.toString());
		return buffer.toString();
	}
	
	/**
	 * Returns null if msg is not valid JSON, lacks an integer "code", or eventType is not one of
	 * the reply or service kinds mapped in the switch below.
	 */
	public static PushEvent transformEvent(MessageType eventType, String msg) {
		LogUtils.debug(logTag,"transformEvent()...");
		PushEvent event = null;
		EventError eventError = null;
		int errorCode = 0;
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(msg);
			event = new PushEvent();
			event.setData(jsonObject);
			// getInt throws JSONException when "code" is missing, so such a body also yields null
			// even though the event was already built.
			errorCode = jsonObject.getInt("code");
		} catch (JSONException e) {
			LogUtils.error(logTag,"new JSONObject failed --> JSON exception ", e);
			return null;
		}
		
		// Only code 200 sets success; any other code gets an EventError carrying that code and
		// ErrorCodes' message for it, e.g. 404 gives code 404 with ErrorCodes.getMessage(404).
		if(errorCode == 200) {
			event.setSuccess(true);
			event.setError(eventError);
		}
		else {
			eventError = new EventError();
			eventError.setCode(errorCode);
			eventError.setMessage(ErrorCodes.getMessage(errorCode));
			event.setError(eventError);
		}
		
		// Request types such as register or bind reach default and give null, so callers must pass
		// the reply type.
		switch (eventType) {
		case registerack:
			event.setType(EventType.REGISTER);
			break;
		case bindack:
			event.setType(EventType.BIND_ACCOUNT);
			break;
		case cancel_bindack:
			event.setType(EventType.CANCEL_BIND_ACCOUNT);
			break;
		case reportInfoack:
			event.setType(EventType.REPORT_INFORMATION);
			break;
		case service_connect:
			event.setType(EventType.SERVICE_CONNECT);
			break;
		case service_disconnect:
			event.setType(EventType.SERVICE_DISCONNECT);
			break;
		case service_connect_failed:
			event.setType(EventType.SERVICE_CONNECT_FAILED);
			break;
		case service_send_failed:
			event.setType(EventType.SERVICE_SEND_FAILED);
			break;
		case service_heartbeat_failed:
			event.setType(EventType.SERVICE_HEARTBEAT_FAILED);
			break;
		default:
			LogUtils.warn(logTag,"error system message type");
			return null;
		}
		LogUtils.debug(logTag,"event success is : " + event.isSuccess()
				+ " event type: " + event.getType().toString());
		return event;
	}
	
	/**
	 * userInfo entries go in first, then fields from args chosen by jsonDataType. Each args index
	 * means something different per type, so callers must pass them in exactly the order read
	 * below; too few args throws an uncaught ArrayIndexOutOfBoundsException. After a failed put
	 * the JSON text is still returned, holding only what was added before it.
	 */
	public static String transformJSONData(MessageType jsonDataType, Map userInfo, Set<String> topics, String ... args) {
		LogUtils.debug(logTag,"transformJSONData()...");
		org.json.JSONObject jsonObj = null;
		jsonObj = new org.json.JSONObject();
		String topicIds = "";
		String strTopics[] = null;
		
		// Keys and values are cast to String, so a non-String entry throws ClassCastException, and
		// a null key or value throws NullPointerException at toString.
		if(null != userInfo) {
			Iterator iter = userInfo.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				String val = (String) entry.getValue();
				try {
					jsonObj.put(key.toString(), val.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Topics are joined with ";" and no trailing separator, in the set's iteration order, e.g.
		// {"a","b"} becomes "a;b"; an empty set gives "".
		if(topics != null){
			strTopics = topics.toArray(new String[topics.size()]);
			// 按顺序添加
			for (int i = 0 ; i < strTopics.length; i++) {
				if(i == strTopics.length - 1)
					topicIds += strTopics[i];
				else 
					topicIds += strTopics[i] + ";";
			}
		}
		
		switch(jsonDataType) {
			case register:
			case bind:
				try {
					jsonObj.put("deviceId",args[0]);
					jsonObj.put("deviceModel",args[1]);
					jsonObj.put("osVersion",args[2]);
					jsonObj.put("sdkVersion",args[3]);
					jsonObj.put("productVersion",args[4]);
					jsonObj.put("productKey",args[5]);
					jsonObj.put("msgId",args[6]);
				
					// bind keeps register's seven fields from args[0] to args[6] and adds five
					// more from args[7] to args[11].
					if(jsonDataType == MessageType.bind) {
						jsonObj.put("user", args[7]);
						jsonObj.put("timestamp", args[8]);
						jsonObj.put("signature", args[9]);
						jsonObj.put("nonce",args[10]);
						jsonObj.put("expire_time",args[11]);
					}
				} catch (JSONException e) {
					LogUtils.error(logTag,"add register|bind message failed--> JSON exception ", e);
					break;
				}
				break;
				
			case reconnect:
				try {
					jsonObj.put("deviceId",args[0]);
					jsonObj.put("broadcast", args[1]);
					jsonObj.put("attachment", args[2]);
					// "users" is added only for a non-null topics set; an empty set still adds "".
					if(strTopics != null)
						jsonObj.put("users", topicIds);
				} catch (JSONException e) {
					LogUtils.error(logTag,"add reconnect message failed --> JSON exception ", e);
					break;
				}
				break;
			// Unlike reconnect, users comes ready-joined in args[3]. Broadcast, attachment and
			// users are left out when their arg is "", and a null arg there throws
			// NullPointerException.
			case reconnect2:
				try {
					jsonObj.put("deviceId",args[0]);
					if(!args[1].equals("")) {
						jsonObj.put("broadcast", args[1]);
					}
					if(!args[2].equals("")) {
						jsonObj.put("attachment", args[2]);
					}
					if(!args[3].equals("")) {
						jsonObj.put("users", args[3]);
					}
					jsonObj.put("mobile", args[4]);
					jsonObj.put("ip", args[5]);
				} catch (JSONException e) {
					LogUtils.error(logTag,"add reconnect2 message failed --> JSON exception ", e);
					break;
				}
				break;
			case cancel_bind:
				try {
					jsonObj.put("user", args[0]);
					jsonObj.put("msgId", args[1]);
					jsonObj.put("deviceId", args[2]);
				} catch (JSONException e) {
					LogUtils.error(logTag,"add cancel_bind message failed --> JSON exception ", e);
					break;
				}
				break;
			case ordinary:
				try {
					jsonObj.put("msgId", args[0]);
					jsonObj.put("domain", args[1]);
					jsonObj.put("deviceId", args[2]);
				} catch (JSONException e) {
					LogUtils.error(logTag,"add ordinary message failed --> JSON exception ", e);
					break;
				}
				break;
			case offline:
				try {
					jsonObj.put("deviceId",args[0]);
					jsonObj.put("broadcast", args[1]);
					jsonObj.put("attachment", args[2]);
					if(strTopics != null)
						jsonObj.put("users", topicIds);
					
				} catch (JSONException e) {
					LogUtils.error(logTag,"add offline message failed --> JSON exception ", e);
					break;
				}
				break;
			case uninstall:
				try {
					jsonObj.put("deviceId",args[0]);
					// "domains" is always put, as "" when topics was null.
					jsonObj.put("domains",topicIds);
				} catch (JSONException e) {
					LogUtils.error(logTag,"add uninstall message failed --> JSON exception ", e);
					break;
				}
				break;
			case ack:
				try {
					jsonObj.put("user", args[0]);
					// Here the joined topics are message ids; timestamp is added only when args[2]
					// is non-null.
					jsonObj.put("msgIds", topicIds);
					jsonObj.put("types", args[1]);
					if(args[2] != null) {
						jsonObj.put("timestamp", args[2]);
					}
				} catch (JSONException e) {
					LogUtils.error(logTag,"add ack message failed --> JSON exception ", e);
					break;
				}
				break;
			case verify:
				try {
					jsonObj.put("key",args[0]);
					jsonObj.put("platform",args[1]);
				} catch (JSONException e) {
					LogUtils.error(logTag,"add verify message failed --> JSON exception ", e);
					break;
				}
				break;
			case reportInfo:
				try {
					jsonObj.put("msgId",args[0]);
					jsonObj.put("domain",args[1]);
					jsonObj.put("deviceId",args[2]);
				} catch (JSONException e) {
					LogUtils.error(logTag,"add report information message failed --> JSON exception ", e);
					break;
				}
				break;
			// All five service events carry only the code string from args[0].
			case service_connect:
			case service_disconnect:
			case service_connect_failed:
			case service_send_failed:
			case service_heartbeat_failed:
				try {
					jsonObj.put("code",args[0]);
				} catch (JSONException e) {
					LogUtils.error(logTag,"add service_event message failed --> JSON exception ", e);
					break;
				}
				break;
			// args[0] is a flag, not a field, so the fields start at args[1]. When it equals
			// "yes", the nonce put from args[7] is removed again and the body has no nonce.
			case reg_bind:
				try {
					jsonObj.put("user", args[1]);
					jsonObj.put("deviceId", args[2]);
					jsonObj.put("timestamp", args[3]);
					jsonObj.put("msgId", args[4]);
					jsonObj.put("signature", args[5]);
					jsonObj.put("productKey", args[6]);
					jsonObj.put("nonce",args[7]);
					jsonObj.put("expire_time",args[8]);
				
				if(args[0].equals("yes")){
					if(jsonObj.has("nonce"))
						// args[0] 为 "yes" 时去掉 nonce
						jsonObj.remove("nonce");
				}
				} catch (JSONException e) {
					LogUtils.error(logTag,"add reg_bind message failed--> JSON exception ", e);
					break;
				}
				break;
			// Unhandled types produce a body with only the userInfo entries.
			default:
				LogUtils.debug(logTag,"error message type");
				break;
		}
		return jsonObj.toString();
	}

	/**
	 * Scales waitTime by a factor in [0.5, 1): nextDouble lies in [0, 1) and draws below 0.5 are
	 * raised by 0.5. With waitTime 1000, a draw of 0.2 becomes 0.7 and gives 700, and a draw of
	 * 0.9 gives 900. The cast truncates toward zero.
	 */
	public static int randomWaitTime(final int waitTime) {
		LogUtils.debug(logTag,"randomWaitTime()...");
		int randomWaitTime = 0;
		// 保证在 0.5 * waitTime ～ waitTime之间
		double randVal = 0.5;
		Random random = new Random();
		randVal = random.nextDouble();
		if(randVal < 0.5) {
			randVal += 0.5;
		}
		randomWaitTime = (int) (waitTime * randVal);
		LogUtils.debug(logTag,"generate a random long number : " + randomWaitTime);
		return randomWaitTime;
	}
	
	/**
	 * Each listener in each non-null list gets its own new PushEvent marked successful with no
	 * error. Listeners run synchronously on the caller's thread, in map and list order, so a
	 * listener that throws stops the rest.
	 */
	public static void processEvent(Map<Context, List<EventListener>> events,
			EventType eventType) {
		LogUtils.debug(logTag,"processEvent()...");
		
		Iterator<Map.Entry<Context, List<EventListener>>> iter = events.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Context, List<EventListener>> entry = iter.next();
			
			if(entry.getValue() != null) {
				Iterator<EventListener> iter2 = entry.getValue().iterator();
				while (iter2.hasNext()) {
					EventListener listener = iter2.next();
					PushEvent event = new PushEvent();
					event.setSuccess(true);
					event.setType(eventType);
					event.setError(null);
					listener.onEvent(event);
				}
			}
		}
	}
	
	/**
	 * A list is created when the context is absent or mapped to null. Adding the same listener
	 * twice makes processEvent call it twice.
	 */
	public static void addEvent(Map<Context, List<EventListener>> events, Context context, EventListener listener) {
		LogUtils.debug(logTag,"addEvent()...");
		
		List<EventListener> listeners = null;
		if(!events.containsKey(context)) {
			listeners = new ArrayList<EventListener>();
		}
		else {
			listeners = events.get(context);
			if(listeners == null)
				listeners = new ArrayList<EventListener>();
		}
		listeners.add(listener);
		// Putting the list back adds a new context or replaces a null mapping; for an existing
		// list it is a no-op.
		events.put(context,listeners);
	}
	
	/**
	 * Collects the domain that DomainStore.parseDomain extracts from each property value, dropping
	 * "" results and duplicates. Returns null both when loadProperties returns null and when no
	 * domain remains, so callers must test for null, not emptiness.
	 */
	public static Set<String> getAllRegisterDomains() {
		LogUtils.debug(logTag,"getAllRegisterDomains()...");
		Properties domainInfo = DomainStore.loadProperties("register_domain.dat");
		Set<String> retDomains = null;
		
		if (domainInfo != null) {
			Set<String> domains = new HashSet<String>();
			String value = "";
			String domain = "";
			for (Object key : domainInfo.keySet()) {
				value = domainInfo.getProperty(key.toString());
				domain = DomainStore.parseDomain(value);
				if (!domain.equals("") && domain != null) {
					domains.add(domain);
				}
			}
			retDomains = (domains.size() == 0 ? null : domains);
			
		}
		return retDomains;
	}
	
	/**
	 * Prefixes the counter with a letter per type: bind "b", cancel_bind "c", register "r",
	 * ordinary "s", reportInfo "i". With the counter at 5, register gives "r5" and a following
	 * bind gives "b6". Other types return null and leave the counter unchanged.
	 */
	public static String generateMsgId(MessageType messageType) {
		LogUtils.debug(logTag,"generateMsgId()...");
		
		String msgId = null;
		// The check runs before the increment, so Long.MAX_VALUE - 1 is the largest number used
		// and the call after it starts again at 0.
		if(msgIdCounter == Long.MAX_VALUE)
			msgIdCounter = 0;
		switch (messageType) {
		case bind:
			msgId = "b" + msgIdCounter ++;
			break;
		case cancel_bind:
			msgId = "c" + msgIdCounter ++;
			break;
		case register:
			msgId = "r" + msgIdCounter ++;
			break;
		case ordinary:
			msgId = "s" + msgIdCounter ++;
			break;
		case reportInfo:
			msgId = "i" + msgIdCounter ++;
			break;
		default:
			LogUtils.debug(logTag,"error message type to generate message id.");
		}
		return msgId;
	}
	
	/**
	 * True only if a started matching service has a version suffix above 1; the -1 for no service
	 * gives false.
	 */
	public static boolean hasLargerVersionService(Context context) {
		LogUtils.debug(logTag,"hasLargerVersionService()...");
		int version = getServiceVersion(context);
		return version > 1;
	}
	
	/**
	 * Matches class names containing the fixed prefix and parses the rest as the version, keeping
	 * the highest among started services; e.g. suffixes 1 and 3 give 3. Returns -1 when none
	 * match, and a suffix that is not an integer throws an uncaught NumberFormatException.
	 */
	public static int getServiceVersion(Context context) {
		LogUtils.debug(logTag,"getServiceVersion()...");
		int serviceVersion = -1;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
		if(serviceInfos == null || serviceInfos.size() == 0) {
			return serviceVersion;
		}
		serviceVersion = -1;
		for(int i=0;i<serviceInfos.size();i++) {
			RunningServiceInfo serviceInfo = serviceInfos.get(i);
			ComponentName serviceName = serviceInfo.service;
			if(serviceName.getClassName()
							.contains("com.netease.pushservice.core.NetEasePushMessageService_V")) {
				if(!serviceInfo.started) {
					continue;
				}
				int currServiceVersion = Integer.parseInt(serviceName.getClassName()
								.substring("com.netease.pushservice.core.NetEasePushMessageService_V".length()));
				if(currServiceVersion > serviceVersion) {
					serviceVersion = currServiceVersion;
				}
			}
		}
		return serviceVersion;
	}
	
	/**
	 * Returns the package of the last started matching service in list order whose suffix is zero
	 * or more, not necessarily the highest version; null if none.
	 */
	public static String getServicePackageName(Context context) {
		LogUtils.debug(logTag,"getPackageName()...");
		String packageName = null;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
		if(serviceInfos == null) {
			return packageName;
		}
		for(int i=0;i<serviceInfos.size();i++) {
			RunningServiceInfo serviceInfo = serviceInfos.get(i);
			ComponentName serviceName = serviceInfo.service;
			if(serviceName.getClassName()
							.contains("com.netease.pushservice.core.NetEasePushMessageService_V")) {
				if(!serviceInfo.started) {
					continue;
				}
				int currServiceVersion = Integer.parseInt(serviceName.getClassName()
								.substring("com.netease.pushservice.core.NetEasePushMessageService_V"
										.length()));
				if(currServiceVersion > -1) {
					packageName = serviceName.getPackageName();
				}
			}
		}
		return packageName;
	}
	
	/**
	 * Sends a GET with a 5 s connect and 3 s read timeout and joins the response lines without
	 * their line breaks. Any failure is logged, and whatever was read before it is returned, often
	 * "". Failures include a bad URL, a timeout, or an HTTP error status, which makes
	 * getInputStream throw.
	 */
	public static String getHttpResponse(String url) {
		LogUtils.debug(logTag,"getHttpResponse()...");
		String result = "";
		BufferedReader in = null;
		HttpURLConnection httpConn = null;
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			httpConn = (HttpURLConnection) realUrl.openConnection();
			// 设置通用连接属性
			httpConn.setConnectTimeout(5000);
			httpConn.setReadTimeout(3000);
			httpConn.setRequestMethod("GET");
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
			// The reader is closed only on success, while disconnect in finally runs either way.
			in.close();
		} catch (Exception e) {
			LogUtils.error(logTag,"http request error", e);
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Appends the fixed suffix "_G7" to DeviceUtils' device id; a null id gives "null_G7" through
	 * string concatenation.
	 */
	public static String generateUUID(Context context) {
		LogUtils.debug(logTag,"generateUUID()...");
		String uuid = null;
		uuid = DeviceUtils.getDeviceId(context) + "_G7";
		LogUtils.debug("uuid is :", uuid);
		return uuid;
	}

	/**
	 * Returns a value from 0 to limit - 1; limit must be positive or nextInt throws
	 * IllegalArgumentException.
	 */
	public static int randomInt(final int limit) {
		Random random = new Random();
		return random.nextInt(limit);
	}
}
