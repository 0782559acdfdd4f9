/*
 * Bean whose field initializers give a fresh instance working values before any config is stored;
 * the setters then replace them one by one.
 */
package com.netease.gacha.module.config.model;

import java.util.List;

/**
 * System config from api/v1/system/config. A fresh instance (no config stored yet) carries the
 * same values ShareContentManager starts with: a 180 s interval and both switches on.
 */
public class ConfigModel {

    /**
     * Nothing here rejects a 0 or negative interval set later.
     */
    private int interval = 180;
    /**
     * Has no initializer, so it starts at 0.
     */
    private int inpin;
    /** 1 enables the user switch */
    private int us = 1;
    /** 1 enables push handling */
    private int ps = 1;
    /**
     * Starts null, not empty, so readers must check for null before iterating.
     */
    private List<ShareContentModel> shareModels;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInpin() {
        return inpin;
    }

    public void setInpin(int inpin) {
        this.inpin = inpin;
    }

    public int getUs() {
        return us;
    }

    public void setUs(int us) {
        this.us = us;
    }

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public List<ShareContentModel> getShareModels() {
        return shareModels;
    }

    public void setShareModels(List<ShareContentModel> shareModels) {
        this.shareModels = shareModels;
    }
}
