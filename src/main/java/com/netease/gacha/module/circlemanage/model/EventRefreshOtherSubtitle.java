/*
 * Carries one flag from the constructor; OtherCircleSubtitleViewHolder receives it over EventBus
 * and shows its empty-list text when it is true, hiding it when false.
 */
package com.netease.gacha.module.circlemanage.model;

public class EventRefreshOtherSubtitle {

    /**
     * true 显示subtitle空白文字
     * false 隐藏subtitle空白文字
     */
    private boolean showSubtitleBlank;

    public EventRefreshOtherSubtitle(boolean showSubtitleBlank){
        this.showSubtitleBlank = showSubtitleBlank;
    }

    public boolean isShowSubtitleBlank() {
        return showSubtitleBlank;
    }

    public void setShowSubtitleBlank(boolean showSubtitleBlank) {
        this.showSubtitleBlank = showSubtitleBlank;
    }
}
