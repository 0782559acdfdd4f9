/*
 * Event telling a topic list that a topic's follow state changed; when isFollowed is false, the
 * list removes the followed-topic item whose pid matches.
 */
package com.netease.gacha.module.mytopic.model;

public class EventTopicFollowStatusModel {

    //主题pid
    private String pid;
    //是否进行了关注
    private boolean isFollowed;

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public EventTopicFollowStatusModel(String pid, boolean isFollowed) {

        this.pid = pid;
        this.isFollowed = isFollowed;

    }

    public boolean getIsFollowed() {
        return this.isFollowed;
    }

    public String getPid() {
        return this.pid;
    }

}
