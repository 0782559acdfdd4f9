/*
 * Serializable holder for a list of CirclePostModel posts and an int postCount. The setters store
 * the given values directly, so callers share the list rather than get a copy.
 */
package com.netease.gacha.module.tag.model;

import com.netease.gacha.module.mycircles.model.CirclePostModel;

import java.io.Serializable;
import java.util.List;

public class TagPostsResultModel implements Serializable {
    private List<CirclePostModel> postsList;
    private int postCount;
    public List<CirclePostModel> getPostsList() {
        return postsList;
    }
    public void setPostsList(List<CirclePostModel> postsList) {
        this.postsList = postsList;
    }
    public int getPostCount() {
        return postCount;
    }
    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }
}
