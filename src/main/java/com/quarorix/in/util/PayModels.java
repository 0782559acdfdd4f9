/*
 * Hands an order's pay body over and reports the outcome through PayCallback as a PayResultInfo.
 * pay reports RESULT_NOT_PAID straight away, before it returns and on the calling thread, so
 * callers always take their failure path.
 */
package com.quarorix.in.util;

import android.app.Activity;

/**
 * Hands an order's pay body to the pay client of the chosen type and reports the outcome.
 * Payment is a billing service that is not rebuilt here: the outcome is always "not paid".
 */
public class PayModels {
    /**
     * Negative, so isFailed is true for it.
     */
    public static final int RESULT_NOT_PAID = -1;
    private static int payType;

    public interface PayCallback {
        void onPayResult(PayResultInfo result);
    }

    public static class PayResultInfo {
        private int resultCode;
        private String resultDesc;

        public PayResultInfo(int resultCode, String resultDesc) {
            this.resultCode = resultCode;
            this.resultDesc = resultDesc;
        }

        public boolean isFailed() {
            // Any negative code counts as failure; zero and positive codes do not.
            return resultCode < 0;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getResultDesc() {
            return resultDesc;
        }
    }

    public static void setPayType(int type) {
        payType = type;
    }

    public static void pay(Activity activity, String body, PayCallback callback) {
        // A null callback means the outcome is simply dropped.
        if (callback != null) {
            callback.onPayResult(new PayResultInfo(RESULT_NOT_PAID, "not paid"));
        }
    }
}
