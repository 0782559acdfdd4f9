/*
 * Bean with a single int result, filled through its setter.
 */
package com.netease.gacha.module.login.model;

/**
 * The answer of the phone registration, captcha and password-reset requests.
 */
public class MobileValidateModel {
    /**
     * Held as a raw int that starts at 0; this class gives its values no meaning.
     */
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
