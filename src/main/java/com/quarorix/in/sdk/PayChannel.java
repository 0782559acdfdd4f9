/*
 * Binds one payment listener to the single order in flight and routes its result back to the
 * caller. startPay stores the order and callback before delegating, so a later handleResult can
 * match the result's payId against the order's platformTradeId and pass the code and description
 * to the callback. Each new startPay replaces the stored order and callback.
 */
package com.quarorix.in.sdk;

import com.quarorix.in.util.PayModels;

import org.json.JSONException;

public class PayChannel {
    private org.json.JSONObject pendingOrder;
    private OnPayListener listener;
    private PayModels.PayCallback callback;

    public void setListener(OnPayListener listener) {
        this.listener = listener;
    }

    public boolean isSupported() {
        return listener != null && listener.isSupport();
    }

    public boolean startPay(org.json.JSONObject orderInfo, PayModels.PayCallback callback) {
        boolean startRet = false;
        if (orderInfo == null || listener == null) {
            return startRet;
        }
        pendingOrder = orderInfo;
        this.callback = callback;
        startRet = listener.startPay(orderInfo);
        return startRet;
    }

    public boolean handleResult(PayResult result) {
        boolean success = false;
        if (result == null || callback == null || pendingOrder == null) {
            return success;
        }

        try {
            // A missing platformTradeId throws JSONException, which is reported as false; a
            // mismatched id also returns false without calling back.
            if (result.getPayId().equals(pendingOrder.getString("platformTradeId"))) {
                PayModels.PayResultInfo info = new PayModels.PayResultInfo(result
                        .getResultCode(), result.getResultDesc());

                callback.onPayResult(info);

                success = true;
            }
        } catch (JSONException e) {
            success = false;
        }

        return success;
    }
}
