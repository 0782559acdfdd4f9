/*
 * Holds the fields of an update check result, plus a flag for whether the update download has
 * finished, each with a getter and setter.
 */
package com.netease.gacha.module.splash.model;

public class UpdateResultModel {
    /**
     * The need-update value is kept as an int rather than a boolean; its meaning is set by
     * whatever fills this model.
     */
    int isNeedUpdate;

    public int getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public void setIsNeedUpdate(int isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public int getIsLatestVersion() {
        return isLatestVersion;
    }

    public void setIsLatestVersion(int isLatestVersion) {
        this.isLatestVersion = isLatestVersion;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public String getLatestVersionResource() {
        return latestVersionResource;
    }

    public void setLatestVersionResource(String latestVersionResource) {
        this.latestVersionResource = latestVersionResource;
    }

    public String getLatestVersionDescription() {
        return latestVersionDescription;
    }

    public void setLatestVersionDescription(String latestVersionDescription) {
        this.latestVersionDescription = latestVersionDescription;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows; their
     * defaults are 0 and null until set.
     */
    int isLatestVersion;
    String latestVersionName;
    String latestVersionResource;
    String latestVersionDescription;
    /**
     * This flag starts false and changes only through setUpdateDownloadFinished.
     */
    boolean isUpdateDownloadFinished = false;

    public boolean isUpdateDownloadFinished() {
        return isUpdateDownloadFinished;
    }

    public void setUpdateDownloadFinished(boolean updateDownloadFinished) {
        isUpdateDownloadFinished = updateDownloadFinished;
    }
}
