/*
 * Holds the data for the top of the follow-comment list: the topic's reply count, the topic id and
 * a FragmentActivity reference.
 */
package com.netease.gacha.module.postdetail.model;

import android.support.v4.app.FragmentActivity;

public class FollowCommentTopModel {

    //专题回复数
    private int mFollowNum;
    //专题id
    private String mTopicId;
    //activity
    private FragmentActivity activity;

    /**
     * Leaves the count at 0 and the id and activity null until the setters run.
     */
    public FollowCommentTopModel() {
    }

    public FollowCommentTopModel(int followNum, String topicId, FragmentActivity at) {
        this.mFollowNum = followNum;
        this.mTopicId = topicId;
        this.activity = at;
    }

    public int getmFollowNum() {
        return mFollowNum;
    }

    public void setmFollowNum(int mFollowNum) {
        this.mFollowNum = mFollowNum;
    }

    public String getmTopicId() {
        return mTopicId;
    }

    public void setmTopicId(String mTopicId) {
        this.mTopicId = mTopicId;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
}
