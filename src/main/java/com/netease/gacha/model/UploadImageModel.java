/*
 * A single-field bean; id is null until set, and nothing checks its form.
 */
package com.netease.gacha.model;

/**
 * The id the server gives an uploaded image.
 */
public class UploadImageModel {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
