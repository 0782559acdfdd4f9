/*
 * Carries a single flag telling listeners whether a footer click folds or unfolds the content.
 */
package com.netease.gacha.module.postdetail.model;

/**
 *点击footer
 *
 */
public class EventClickFooter {

    private boolean isFold; //展开或折叠

    public EventClickFooter(boolean isFold) {
        this.isFold = isFold;
    }

    public boolean isFold() {
        return isFold;
    }

    public void setIsFold(boolean isFold) {
        this.isFold = isFold;
    }
}
