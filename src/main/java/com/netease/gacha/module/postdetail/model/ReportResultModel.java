/*
 * Wraps a single integer result value, read and written through its getter and setter.
 */
package com.netease.gacha.module.postdetail.model;

public class ReportResultModel {

    int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
