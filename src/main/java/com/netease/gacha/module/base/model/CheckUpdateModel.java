/*
 * Bean for the update-check reply. Its flags are raw ints, not booleans, so readers compare
 * hasNewVersion against 1 and also read forceUpdate as an int, which defaults to 0.
 */
package com.netease.gacha.module.base.model;

/**
 * The answer to the update check: hasNewVersion is 1 when there is one, forceUpdate says whether
 * it must be installed.
 */
public class CheckUpdateModel {
    private int hasNewVersion;
    private int forceUpdate;
    private String newVersionName;
    private String updateDesc;
    /**
     * Nothing here requires the name, description or download URL to be present when hasNewVersion
     * is 1, so a reader has to handle null for each.
     */
    private String downloadUrl;

    public int getHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(int hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
