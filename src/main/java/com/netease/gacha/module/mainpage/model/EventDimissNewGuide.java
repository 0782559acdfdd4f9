/*
 * Empty marker type with no state; NewGuideFragment posts one on EventBus to close the guide when
 * the app is not in default mode.
 */
package com.netease.gacha.module.mainpage.model;

public class EventDimissNewGuide {
    /**
     * 首页新手引导
     */
}
