/*
 * Serializable holder pairing a list of ActiveUserModel entries with a hasMore flag. Its plain
 * accessors store and return the given references without copying them.
 */
package com.netease.gacha.module.tag.model;

import java.io.Serializable;
import java.util.List;

public class ActiveUserResultModel implements Serializable {
    private List<ActiveUserModel> activeUser;
    private boolean hasMore;
    public List<ActiveUserModel> getActiveUser() {
        return activeUser;
    }
    public void setActiveUser(List<ActiveUserModel> activeUser) {
        this.activeUser = activeUser;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
