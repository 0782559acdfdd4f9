/*
 * Keeps one static instance with two flags, move-down and back. getDefault writes both flags onto
 * that instance and returns it, so every caller receives the same object and sees the values from
 * the latest call.
 */
package com.netease.gacha.module.mainpage.model;

public class EventMoveTabHost {
    /**
     * TabHost动画监听封装类
     */
    private static EventMoveTabHost sInstance = new EventMoveTabHost();
    /**
     * Starts true, and isBack starts false, until getDefault or a setter runs.
     */
    private boolean isMoveDown = true;
    private boolean isBack = false;

    public boolean isMoveDown() {
        return isMoveDown;
    }

    public void setIsMoveDown(boolean isMoveDown) {
        this.isMoveDown = isMoveDown;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public static EventMoveTabHost getDefault(boolean isMoveDown,boolean isBack){
        sInstance.setIsMoveDown(isMoveDown);
        sInstance.setBack(isBack);
        return sInstance;
    }
}
