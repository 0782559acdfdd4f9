/*
 * Pay outcome that cannot change: the constructor sets all three values, and only getters follow.
 */
package com.quarorix.in.sdk;

/**
 * The host's pay outcome for one order: the pay id (the order's platformTradeId) and the pay
 * service's result code and text.
 */
public class PayResult {
    private String payId;
    /**
     * The pay service's code, kept exactly as given; this class gives it no meaning.
     */
    private int resultCode;
    private String resultDesc;

    public PayResult(String payId, int resultCode, String resultDesc) {
        this.payId = payId;
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public String getPayId() {
        return payId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
