/*
 * Contract for a follow post's detail screen: enter a post, like it, and add or delete comments.
 * Each comment method carries a script callback name.
 */
package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface FollowPostView extends BaseView{
    void enterPost(String postId);
    void deleteComment(String postId, String commentId, String jsCallback);
    void submitComment(String postId, String content, String atCmtId, String jsCallback);
    void likePost(String postId, boolean hasSupport, int supportNum);
}
