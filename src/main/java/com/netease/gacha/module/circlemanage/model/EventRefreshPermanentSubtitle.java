/*
 * Carries one flag from the constructor; PermanentCircleSubtitileViewHolder receives it over
 * EventBus, stores it and shows its empty-list text when true, removing that text from layout when
 * false.
 */
package com.netease.gacha.module.circlemanage.model;

public class EventRefreshPermanentSubtitle {

    /**
     * true 显示subtitle空白文字
     * false 隐藏subtitle空白文字
     */
    private boolean showSubtitleBlank;

    public EventRefreshPermanentSubtitle(boolean showSubtitleBlank){
        this.showSubtitleBlank = showSubtitleBlank;
    }

    public boolean isShowSubtitleBlank() {
        return showSubtitleBlank;
    }

    public void setShowSubtitleBlank(boolean showSubtitleBlank) {
        this.showSubtitleBlank = showSubtitleBlank;
    }
}
