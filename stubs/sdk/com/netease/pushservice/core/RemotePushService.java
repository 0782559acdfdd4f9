// Stand-in for the NetEase push SDK's com.netease.pushservice.core.RemotePushService (an AIDL
// interface in the SDK): the calls PushServiceManager makes on the bound push service. The stand-in
// service runs in the app's process, so the binder is used locally.
package com.netease.pushservice.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface RemotePushService extends IInterface {
    boolean isConnected() throws RemoteException;

    void register(String msgId, String domain, String tpl, String token, Map properties) throws RemoteException;

    void bindAccount(String msgId, String uid, String tpl, String token, String signature, String timestamp,
            String nonce, String resource, boolean sendHistory, Map properties) throws RemoteException;

    void cancelBind(String msgId, String uid, String tpl) throws RemoteException;

    void sendMessage(String msgId, String domain, Map properties) throws RemoteException;

    void reportInformation(String msgId, String domain, Map properties) throws RemoteException;

    abstract class RemotePushServiceStub extends Binder implements RemotePushService {
        private static final String DESCRIPTOR = "com.netease.pushservice.core.RemotePushService";

        public RemotePushServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only a binder in the same process yields an interface; a binder from another process
         * gives null here, whereas AIDL-generated code wraps it in a proxy.
         */
        public static RemotePushService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemotePushService ? (RemotePushService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
