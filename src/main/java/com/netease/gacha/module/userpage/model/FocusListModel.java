/*
 * Serializable list of FocusModel entries, together with an interestCount.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;
import java.util.List;

public class FocusListModel implements Serializable {
    private List<FocusModel> interests;
    /**
     * Stored separately from the list, so it need not equal interests.size(); for example, it can
     * be 40 while the list holds 20.
     */
    private int interestCount;

    public List<FocusModel> getInterests() {
        return interests;
    }

    public void setInterests(List<FocusModel> interests) {
        this.interests = interests;
    }

    public int getInterestCount() {
        return interestCount;
    }

    public void setInterestCount(int interestCount) {
        this.interestCount = interestCount;
    }
}
