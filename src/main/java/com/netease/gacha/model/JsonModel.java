/*
 * Holds four independent strings, pageFrom, deviceType, deviceNetwork and possource, each behind a
 * plain getter and setter with no validation or default, so any field never set stays null when
 * read.
 */
package com.netease.gacha.model;

public class JsonModel {

    private String pageFrom;
    private String deviceType;
    private String deviceNetwork;
    private String possource;

    public String getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceNetwork() {
        return deviceNetwork;
    }

    public void setDeviceNetwork(String deviceNetwork) {
        this.deviceNetwork = deviceNetwork;
    }

    public String getPossource() {
        return possource;
    }

    public void setPossource(String possource) {
        this.possource = possource;
    }
}
