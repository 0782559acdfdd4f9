/*
 * A one-field holder whose type string is null until set and is never checked against the daily or
 * weekly values.
 */
package com.netease.gacha.model;

/**
 * Carries a list type (daily or weekly) to the row that retries its request.
 */
public class TypeModel {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
