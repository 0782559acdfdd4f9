/*
 * Carries one post model with three flags: deleted, supported, and whether the change came from a
 * user page. Both constructors set the delete flag and the model. Only the three-argument
 * constructor sets isFromUserPage, which otherwise stays false.
 */
package com.netease.gacha.module.mainpage.model;

import com.netease.gacha.module.mycircles.model.CirclePostModel;

/**
 * 更新主页圈子帖子列表数据
 */
public class EventUpdatePost {
    boolean isDelete = false;
    /**
     * Neither constructor sets this flag, so it stays false unless setIsSupport is called.
     */
    boolean isSupport = false;
    CirclePostModel postModel;
    boolean isFromUserPage;

    /**
     * This constructor leaves isFromUserPage at its default of false.
     */
    public EventUpdatePost(boolean isDelete, CirclePostModel postModel){
        this.isDelete = isDelete;
        this.postModel = postModel;
    }

    public EventUpdatePost(boolean isDelete, CirclePostModel postModel, boolean isFromUserPage){
        this.isDelete = isDelete;
        this.postModel = postModel;
        this.isFromUserPage = isFromUserPage;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public CirclePostModel getPostModel(){
        return postModel;
    }

    public boolean isDelete(){
        return this.isDelete;
    }

    public void setPostModel(CirclePostModel model){
        this.postModel = model;
    }

    public void setIsDelete(boolean isDelete){
        this.isDelete = isDelete;
    }

    public boolean isFromUserPage() {
        return isFromUserPage;
    }

    public void setIsFromUserPage(boolean isFromUserPage) {
        this.isFromUserPage = isFromUserPage;
    }
}
