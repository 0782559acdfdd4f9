/*
 * Hook a payment provider implements: it reports whether it is available and starts a payment from
 * order JSON.
 */
package com.quarorix.in.sdk;

public interface OnPayListener {
    boolean isSupport();

    boolean startPay(org.json.JSONObject orderInfo);
}
