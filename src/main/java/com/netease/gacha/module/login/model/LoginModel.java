/*
 * Bean filled from a login answer: the user, a signature, nonce and expire time as strings, a
 * first-login flag and an open id.
 */
package com.netease.gacha.module.login.model;

/**
 * The answer of every login request: the user, the push credentials and whether this is the
 * account's first login.
 */
public class LoginModel {
    private LoginUserModel user;
    private String signature;
    private String nonce;
    /**
     * Kept as a string, in whatever form the answer carries it; this class does not parse it.
     */
    private String expire_time;
    /**
     * Starts false, so an answer without this value reads as a repeat login.
     */
    private boolean firstLogin;
    /**
     * Only stored and returned here; nothing in this class uses it.
     */
    private String openId;

    public LoginUserModel getUser() {
        return user;
    }

    public void setUser(LoginUserModel user) {
        this.user = user;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
