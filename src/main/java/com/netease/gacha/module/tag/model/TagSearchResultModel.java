/*
 * Serializable holder for one tag search response: a page of CirclePostModel posts with the total
 * postCount, an optional circle detail, an active-user list, a web link and a height. Plain
 * accessors store and return references without copying. In TagSearchResultPresenter, comparing
 * the postsList size with postCount decides whether paging continues. An empty webLink means no
 * web-view row is shown, and height is overwritten from the view before that row is built.
 */
package com.netease.gacha.module.tag.model;

import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

import java.io.Serializable;
import java.util.List;

public class TagSearchResultModel implements Serializable {
    private int postCount;
    private List<CirclePostModel> postsList;
    private CircleModel circleDetail;
    private List<ActiveUserModel> activeUser;
    private String webLink;
    private int height;

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public List<CirclePostModel> getPostsList() {
        return postsList;
    }

    public void setPostsList(List<CirclePostModel> postsList) {
        this.postsList = postsList;
    }

    public CircleModel getCircleDetail() {
        return circleDetail;
    }

    public void setCircleDetail(CircleModel circleDetail) {
        this.circleDetail = circleDetail;
    }

    public List<ActiveUserModel> getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(List<ActiveUserModel> activeUser) {
        this.activeUser = activeUser;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
