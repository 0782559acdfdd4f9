package com.netease.pushservice.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.netease.pushservice.a.DomainStore;
import com.netease.pushservice.a.LogUtils;
import com.netease.pushservice.a.MessageUtils;
import com.netease.pushservice.a.PushConfig;
import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.EventType;
import com.netease.pushservice.event.PushEvent;
import com.netease.pushservice.receiver.PushReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * Push Message Service Manager
 * </pre>
 * 
 */
public class PushServiceManager {
	private static final String TAG = LogUtils.getTag(PushServiceManager.class);

	/** 日志级别 */
	private static int logLevel;

	/** 服务管理类单例 */
	private static PushServiceManager instance;

	/** 远程服务 */
	private RemotePushService remoteService;

	/** 配置PushService */
	private PushConfig config;

	/** 是否初始化 */
	private boolean inited = false;

	/** 关闭后是否重新拉活 */
	private boolean disconnected;

	/** 系统事件回调 */
	private Map<Context, List<EventListener>> bindListeners;
	private Map<Context, List<EventListener>> unbindListeners;
	private Map<Context, List<PushReceiver>> receivers;

	/** 服务版本号 */
	private int serviceVersion = 1;

	/**
	 * 绑定一个Service的监听回调.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtils.info(TAG, "onServiceConnected() --> Service is binded successfully.");
			remoteService = RemotePushService.RemotePushServiceStub.asInterface(service);
			disconnected = false;
			// Bind listeners are one-shot: they fire on this connection and are then dropped, so a
			// listener queued with SERVICE_BIND never runs twice.
			MessageUtils.processEvent(bindListeners, EventType.SERVICE_BIND);
			bindListeners.clear();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogUtils.info(TAG, "onServiceDisconnected() --> Service is disconnect.");
			remoteService = null;
			// dispatchRequest reads this flag to decide whether to rebind. It stays false until
			// the first disconnect, so before any connection a request only queues a bind listener
			// and waits for a bind already in progress.
			disconnected = true;
			// Unbind listeners are one-shot in the same way and are cleared after this disconnect.
			MessageUtils.processEvent(unbindListeners, EventType.SERVICE_UNBOUND);
			unbindListeners.clear();
		}
	};

	/**
	 * 私有Service管理方法构造.
	 */
	private PushServiceManager() {
		LogUtils.debug(TAG, "ServiceManager()...");
		bindListeners = new HashMap<Context, List<EventListener>>();
		unbindListeners = new HashMap<Context, List<EventListener>>();
		receivers = new HashMap<Context, List<PushReceiver>>();
	}

	/**
	 * Manager Instance.
	 * 
	 * @return PushServiceManager instance
	 */
	public static PushServiceManager getInstance() {
		LogUtils.debug(TAG, "getInstance()...");
		if (instance == null) {
			instance = new PushServiceManager();
		}

		return instance;
	}

	/**
	 * Init Method.
	 * 
	 * @param context
	 *            application context
	 */
	public void init(Context context) {
		LogUtils.debug(TAG, "init()...");

		/** init push config parameters */
		config = new PushConfig(context);
		inited = true;
	}

	/**
	 * <pre>
	 * Init Method.
	 * </pre>
	 * 
	 * @param host
	 *            push server host
	 * @param port
	 *            push server port
	 * @param context
	 *            application context
	 */
	public void initWithServer(String host, int port, Context context) {
		LogUtils.debug(TAG, "init()...");

		/** init push config parameters */
		config = new PushConfig(host, port, context);
		inited = true;
	}

	/**
	 * 启动Service.
	 * 
	 * @param context
	 *            application context
	 */
	public void startService(final Context context) {
		LogUtils.debug(TAG, "startService()...");

		// if init() is not called yet, we should just return ...
		if (!inited) {
			LogUtils.info(TAG, "service manager is not inited.");
			return;
		}

		// A reported service version below 1 means no running service, so this package starts its
		// own at version 1. Otherwise hasService has already stored the found version, and
		// bindService uses it.
		if (!hasService(context)) {
			LogUtils.debug(TAG, "start service directly");
			// Binding is deferred until the started service broadcasts SERVICE_CONNECT, since
			// binding before startService completes could find nothing to bind to.
			addBindServiceListener(context);
			LogUtils.info(TAG, "startService() --> Create a new service.");
			new Thread(new Runnable() {
				public void run() {
					LogUtils.debug(TAG, "startService() --> Start a push message service.");
					Intent i = new Intent();
					i.setAction("netease.pomelo.push.dl.new.messageservice_V1");
					i.setPackage(context.getPackageName());
					// Only the level set through setLogLevel before this call reaches the started
					// service.
					i.putExtra("logLevel", logLevel);
					try {
						context.startService(i);
					} catch (java.lang.SecurityException se) {
						LogUtils.error(TAG, "start service error because of security Exception.");
					} catch (Exception e) {
					}
				}
			}).start();
		} else {
			LogUtils.debug(TAG, "bind service directly");
			bindService(context);
		}
	}

	/**
	 * Bind the call back.
	 * 
	 * @param context
	 *            application context
	 */
	private void addBindServiceListener(final Context context) {
		LogUtils.debug(TAG, "addBindServiceListener()...");

		addEventHandler(context, EventType.SERVICE_CONNECT, new EventListener() {
			@Override
			public void onEvent(final PushEvent request) {
				LogUtils.info(TAG, "processEvent() --> Bind a push message service.");
				bindService(context);
			}
		});
	}

	/**
	 * bind service.
	 * 
	 * @param context
	 *            application context
	 */
	private void bindService(Context context) {
		LogUtils.debug(TAG, "bindService()...");
		// The action suffix follows serviceVersion, which hasService and checkService update.
		// For example, a reported version 3 gives the action ending in "_V3".
		String bindAction = "netease.pomelo.push.dl.new.messageservice_V" + serviceVersion;

		Intent intent = new Intent();
		intent.setAction(bindAction);

		if (MessageUtils.getServicePackageName(context) != null) {
			intent.setPackage(MessageUtils.getServicePackageName(context));
		} else {
			intent.setPackage(context.getPackageName());
		}

		LogUtils.debug(TAG, "bind service is : " + bindAction);
		// Binding through the application context keeps the connection from being tied to the
		// lifetime of the caller's context.
		context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * get config value.
	 * 
	 * @param key
	 *            config key
	 * @return config value
	 */
	public String getProperty(String key) {
		LogUtils.debug(TAG, "getProperty()...");
		String value = null;

		// if init() is not called yet, we should just return ...
		if (!inited) {
			LogUtils.info(TAG, "service manager is not inited.");
			// Returns null until init or initWithServer has run.
			return value;
		}
		return config.getValue(key);
	}

	/**
	 * Check the Service exists.
	 * 
	 * @param context
	 *            application context
	 * @return true if exist or false otherwise
	 */
	private boolean hasService(Context context) {
		LogUtils.debug(TAG, "hasService()...");
		boolean hasService = true;
		int version = MessageUtils.getServiceVersion(context);

		if (version < 1) {
			LogUtils.debug(TAG, "try to start new service");
			hasService = false;
		} else {
			LogUtils.debug(TAG, "no need to start new service");
			// This check also updates serviceVersion, so later binds target the detected version.
			serviceVersion = version;
		}
		return hasService;
	}

	/**
	 * check the service.
	 * 
	 * @param context
	 *            application context
	 */
	private void checkService(Context context) {
		LogUtils.debug(TAG, "checkService()...");

		int version = MessageUtils.getServiceVersion(context);

		// Resyncs the version before a rebind, because the running service may have changed since
		// the last check.
		if (serviceVersion != version) {
			serviceVersion = version;
		}
	}

	/**
	 * Set the log level.
	 * 
	 * @param level
	 *            log level
	 */
	public static void setLogLevel(int level) {
		LogUtils.setLevel(level);
		logLevel = level;
	}

	/**
	 * Register the call back.
	 * 
	 * @param context
	 *            application context
	 * @param receiver
	 *            Push Receiver
	 * @param builtIn
	 *            if builtInEventHandler is called or not
	 */
	private void registerReceiver(Context context, PushReceiver receiver, boolean builtIn) {
		LogUtils.debug(TAG, "registerReceiver()...");

		IntentFilter filter = new IntentFilter();
		// Built-in receivers listen on one fixed action. Request receivers listen on the
		// configured domain followed by "/sys_G7".
		if (builtIn) {
			filter.addAction("com.netease.pushservice.core.NetEasePushMessageService_V_G7");
		} else {
			filter.addAction(getDomain() + "/sys_G7");
		}

		if (receiver != null)
			context.registerReceiver(receiver, filter);
	}

	/**
	 * get Domain info.
	 * 
	 * @return domain info
	 */
	public String getDomain() {
		LogUtils.debug(TAG, "getDomain()...");

		return getProperty("NETEASE_DOMAIN");
	}

	/**
	 * Add Event Handler
	 * 
	 * @param context
	 *            application context
	 * @param eType
	 *            event type
	 * @param listener
	 *            event listener
	 */
	public void addEventHandler(Context context, EventType eType, EventListener listener) {
		LogUtils.debug(TAG, "addEventHandler()...");
		try {
			// SERVICE_BIND and SERVICE_UNBOUND listeners are stored per context and fire once, on
			// the next connect or disconnect. Connection-state events each get their own broadcast
			// receiver, using the event name as the action.
			switch (eType) {
			case SERVICE_BIND:
				MessageUtils.addEvent(bindListeners, context, listener);
				break;
			case SERVICE_UNBOUND:
				MessageUtils.addEvent(unbindListeners, context, listener);
				break;
			case SERVICE_CONNECT:
			case SERVICE_DISCONNECT:
			case SERVICE_CONNECT_FAILED:
			case SERVICE_SEND_FAILED:
			case SERVICE_HEARTBEAT_FAILED:
				createReceiver(context, listener, true, eType.toString());
				break;
			default:
				LogUtils.debug(TAG, "there is no such event type.");
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "error occurs when addEventHandler...");
		}
	}

	/**
	 * Generate a call back Receiver.
	 * 
	 * @param context
	 *            application context
	 * @param listener
	 *            event listener
	 * @param builtIn
	 *            if builtInEventHandler is called or not
	 */
	private void createReceiver(Context context, EventListener listener, boolean builtIn, String action) {
		LogUtils.debug(TAG, "generateReceiver()...");

		// Every call registers a new receiver, and nothing is deduplicated. They are tracked per
		// context so removeEventHandler can unregister them all.
		PushReceiver receiver = new PushReceiver();
		receiver.setListener(listener);
		if (!builtIn) {
			receiver.setCustomAction(action);
		} else {
			receiver.setAction(action);
		}
		registerReceiver(context, receiver, builtIn);

		List<PushReceiver> currentReceivers = null;
		if (!receivers.containsKey(context)) {
			currentReceivers = new ArrayList<PushReceiver>();
		} else {
			currentReceivers = receivers.get(context);
		}
		currentReceivers.add(receiver);
		receivers.put(context, currentReceivers);
	}

	/**
	 * Remove Event Handler.
	 * 
	 * @param context
	 *            application context
	 */
	public void removeEventHandler(Context context) {
		LogUtils.debug(TAG, "removeEventHandler()...");

		// Unregisters every receiver added for this context and drops its pending bind and unbind
		// listeners; other contexts are untouched.
		List<PushReceiver> currentReceivers = receivers.get(context);
		if (currentReceivers != null) {
			for (PushReceiver receiver : currentReceivers) {
				context.unregisterReceiver(receiver);
			}
			receivers.remove(context);
		}

		bindListeners.remove(context);
		unbindListeners.remove(context);
	}

	/**
	 * registerDevice With token.
	 * 
	 * @param context
	 *            application context
	 * @param domain
	 *            domain
	 * @param tpl
	 *            template name
	 * @param token
	 *            push token
	 * @param properties
	 *            custom properties
	 * @param listener
	 *            listener for register
	 */
	public void register(Context context, String domain, String tpl, String token, Map<String, String> properties,
			EventListener listener) {
		LogUtils.debug(TAG, "register()...");

		// cache domain
		DomainStore.saveDomain("register_domain.dat", getAppPackageName(context), domain);
		// The msgId goes first in the argument list. invokeRemote reads the remaining arguments by
		// position, so this order must match the remote signature.
		String msgId = MessageUtils.generateMsgId(MessageType.register);

		try {
			dispatchRequest(context, listener, EventType.REGISTER, properties, false, msgId, domain, tpl, token);
		} catch (RemoteException e) {
			LogUtils.error(TAG, "register failed --> remote exception");
		}
	}

	/**
	 * Bind account.
	 * 
	 * @param context
	 *            application context
	 * @param uid
	 *            user id
	 * @param tpl
	 *            template name
	 * @param token
	 *            push token
	 * @param signature
	 *            account signature
	 * @param timestamp
	 *            timestamp
	 * @param nonce
	 *            nonce
	 * @param resource
	 *            resource
	 * @param sendHistory
	 *            send history message or not
	 * @param properties
	 *            device properties information
	 * @param listener
	 *            listener for bind account
	 */
	public void bindAccount(Context context, String uid, String tpl, String token, String signature, String timestamp,
			String nonce, String resource, boolean sendHistory, Map<String, String> properties, EventListener listener) {
		LogUtils.debug(TAG, "bindAccount()...");

		config.setValue("com.netase.pomelo.signature_G7" + tpl + ":" + uid, timestamp);

		/** save the timestamp when bind account */
		if (config.getValue("com.netase.pomelo.timestamp_G7" + tpl + ":" + uid).equals("value not exist.")) {
			config.setValue("com.netase.pomelo.timestamp_G7" + tpl + ":" + uid, "0");
		}

		// cache domain
		DomainStore.saveDomain("register_domain.dat", getAppPackageName(context), tpl);
		String msgId = MessageUtils.generateMsgId(MessageType.bind);

		try {
			// The sendHistory flag travels in the builtInEventHandler slot and reaches the remote
			// bindAccount call. Positions 0 to 7 are msgId, uid, tpl, token, signature, timestamp,
			// nonce and resource.
			dispatchRequest(context, listener, EventType.BIND_ACCOUNT, properties, sendHistory, msgId, uid, tpl,
					token, signature, timestamp, nonce, resource);
		} catch (RemoteException e) {
			LogUtils.error(TAG, "bind failed --> remote exception");
		}
	}

	/**
	 * Cancel Bind.
	 * 
	 * @param context
	 *            application context
	 * @param uid
	 *            user id
	 * @param tpl
	 *            template name
	 * @param listener
	 *            listener for cancel bind
	 */
	public void cancelBind(Context context, String uid, String tpl, EventListener listener) {
		LogUtils.debug(TAG, "cancelBind()...");

		// clear the stored signature
		config.setValue("com.netase.pomelo.signature_G7" + tpl + ":" + uid, "");

		// tell the service to cancel the binding
		sendCancelBind(context, uid, tpl);

		// process the message
		String msgId = MessageUtils.generateMsgId(MessageType.cancel_bind);
		try {
			dispatchRequest(context, listener, EventType.CANCEL_BIND_ACCOUNT, null, false, msgId, uid, tpl);
		} catch (RemoteException e) {
			LogUtils.error(TAG, "cancel bind account failed --> remote exception");
		}
	}

	/**
	 * Send ACK Message.
	 * 
	 * @param context
	 *            application context
	 * @param domain
	 *            domain
	 * @param ackObject
	 *            ack message
	 */
	public void sendAck(Context context, String domain, String ackObject) {
		int version = MessageUtils.getServiceVersion(context);
		Intent i = new Intent();
		i.setAction("netease.pomelo.push.dl.new.messageservice_V" + version);

		// Nothing is sent when the domain or the ack payload is null or empty.
		if (domain == null || domain.equals("") || ackObject == null || ackObject.equals("")) {
			LogUtils.error(TAG, "ack message parameter is error.");
			return;
		}

		i.putExtra("pomelo_ack_domain", domain);
		i.putExtra("pomelo_ack_message", ackObject);

		if (MessageUtils.getServicePackageName(context) != null) {
			i.setPackage(MessageUtils.getServicePackageName(context));
		} else {
			i.setPackage(context.getPackageName());
		}

		try {
			// The ack is delivered by a service intent rather than the binder, so it does not need
			// a bound connection.
			context.startService(i);
		} catch (java.lang.SecurityException se) {
			LogUtils.error(TAG, "start service error because of security Exception.");
		} catch (Exception e) {
			LogUtils.error(TAG, "start service error.");
		}
	}

	/**
	 * Push Request to Remote Push Service.
	 * 
	 * @param context
	 *            application context
	 * @param listener
	 *            event listener
	 * @param eType
	 *            event type
	 * @param properties
	 *            custom properties
	 * @param builtInEventHandler
	 *            builtInEventHandler or not
	 * @param msgId
	 *            message id followed by the request arguments
	 * @throws RemoteException
	 */
	private void dispatchRequest(final Context context, final EventListener listener, final EventType eType,
			final Map<String, String> properties, final boolean builtInEventHandler, final String... msgId)
			throws RemoteException {
		LogUtils.debug(TAG, "processHandler()...");

		if (!inited) {
			LogUtils.info(TAG, "service manager is not inited.");
			return;
		}

		// Offline messages get no response receiver. Every other request gets a receiver keyed on
		// its msgId, which delivers the reply to the listener.
		if (eType == EventType.OFFLINE_MESSAGE) {
		} else {
			createReceiver(context, listener, false, msgId[0]);
		}

		// When connected, the call goes out now. When bound to a service that is not connected,
		// the call is retried after a rebind or after a SERVICE_CONNECT broadcast. When unbound,
		// it waits for the next bind.
		if (remoteService != null && remoteService.isConnected()) {
			invokeRemote(eType, properties, builtInEventHandler, msgId);
		} else if (remoteService != null) {
			// A service found at a version other than 1 is rebound right away. Otherwise the call
			// waits for the service's own connect broadcast.
			if (hasService(context) && serviceVersion != 1) {
				addEventHandler(context, EventType.SERVICE_BIND, new EventListener() {
					@Override
					public void onEvent(final PushEvent request) {
						try {
							invokeRemote(eType, properties, builtInEventHandler, msgId);
						} catch (RemoteException e) {
							LogUtils.debug(TAG, "rpc invoke failed --> remote exception");
						}			
					}
				});
				
				bindService(context);
			} else {
				final boolean[] invoked = { false };
				addEventHandler(context, EventType.SERVICE_CONNECT, new EventListener() {
					@Override
					public void onEvent(final PushEvent request) {
						if (invoked[0]) {
							return;
						}
						invoked[0] = true;
						try {
							invokeRemote(eType, properties, builtInEventHandler, msgId);
						} catch (RemoteException e) {
							LogUtils.debug(TAG, "rpc invoke failed --> remote exception");
						}
					}
				});
			}
		} else {
			addEventHandler(context, EventType.SERVICE_BIND, new EventListener() {
				@Override
				public void onEvent(final PushEvent request) {
					try {
						invokeRemote(eType, properties, builtInEventHandler, msgId);
					} catch (RemoteException e) {
						LogUtils.debug(TAG, "rpc invoke failed --> remote exception");
					}
				}
			});

			// A fresh bind starts only after an earlier disconnect. Otherwise the bind started by
			// startService is expected to fire the queued listener.
			if (disconnected) {
				checkService(context);
				bindService(context);
			}
		}
	}

	/**
	 * remote call
	 * 
	 * @param eType
	 *            event type
	 * @param properties
	 *            custom properties
	 * @param builtIn
	 *            builtInEventHandler or not
	 * @param args
	 *            arguments
	 * @throws RemoteException
	 */
	private void invokeRemote(EventType eType, Map<String, String> properties, boolean builtIn, String... args)
			throws RemoteException {
		LogUtils.debug(TAG, "rpcInvoke()...");
		// If the binder has been lost by the time a queued call runs, the request is not sent.
		if (remoteService != null) {
			try {
				switch (eType) {
				case REGISTER:
					remoteService.register(args[0], args[1], args[2], args[3], properties);
					break;
				case BIND_ACCOUNT:
					remoteService.bindAccount(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7],
							builtIn, properties);
					break;
				case CANCEL_BIND_ACCOUNT:
					remoteService.cancelBind(args[0], args[1], args[2]);
					break;
				case SEND_MESSAGE:
					remoteService.sendMessage(args[0], args[1], properties);
					break;
				case REPORT_INFORMATION:
					remoteService.reportInformation(args[0], args[1], properties);
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Get App Package Name.
	 * 
	 * @param context
	 *            application context
	 * @return package name
	 */
	private String getAppPackageName(Context context) {
		String name = null;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.info(TAG, "get package name failed --> package name not found exception", e);
		}
		LogUtils.info(TAG, pi.packageName);
		name = pi.packageName;
		return name;
	}

	/**
	 * Send the cancel bind request to the service.
	 * 
	 * @param context
	 *            application context
	 * @param uid
	 *            user id
	 * @param tpl
	 *            template name
	 */
	private void sendCancelBind(Context context, String uid, String tpl) {
		int version = MessageUtils.getServiceVersion(context);
		Intent i = new Intent();
		i.setAction("netease.pomelo.push.dl.new.messageservice_V" + version);

		if (MessageUtils.getServicePackageName(context) != null) {
			i.setPackage(MessageUtils.getServicePackageName(context));
		} else {
			i.setPackage(context.getPackageName());
		}

		// The extra holds uid and tpl joined by a colon. For example, uid "u1" with tpl "t" gives
		// "u1:t".
		i.putExtra("com.netease.pomelo.cancle_bind_G7", uid + ":" + tpl);
		try {
			context.startService(i);
		} catch (java.lang.SecurityException se) {
			LogUtils.error(TAG, "start service error because of security Exception.");
		} catch (Exception e) {
			LogUtils.error(TAG, "start service error.");
		}
	}
}
