/*
 * Bean with the id and key of a sent SMS code, filled through setters.
 */
package com.netease.gacha.module.login.model;

/**
 * Identifies a sent SMS code; the mobile login request sends both fields back.
 */
public class VerificationCodeModel {
    private String id;
    private String key;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
