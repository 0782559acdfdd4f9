/*
 * Carries one FocusModel for a remove request; the model stays null until setmFocusModel is
 * called.
 */
package com.netease.gacha.module.userpage.model;

public class EventRequestRemoveFocus {
    private FocusModel mFocusModel;

    public FocusModel getmFocusModel() {
        return mFocusModel;
    }

    public void setmFocusModel(FocusModel mFocusModel) {
        this.mFocusModel = mFocusModel;
    }
}
