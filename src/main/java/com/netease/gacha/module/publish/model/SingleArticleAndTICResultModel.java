/*
 * Holds the publish answer as a post id and a NewTopicModel detail that stays null until set;
 * unlike most models here, it is not marked Serializable.
 */
package com.netease.gacha.module.publish.model;

import com.netease.gacha.module.postdetail.model.NewTopicModel;

/**
 * The answer to a publish: the new post id, and for a topic or follow-post its detail.
 */
public class SingleArticleAndTICResultModel {

    private String postID;
    private NewTopicModel postDetail;

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public NewTopicModel getPostDetail() {
        return postDetail;
    }

    public void setPostDetail(NewTopicModel postDetail) {
        this.postDetail = postDetail;
    }

}
