/*
 * Serializable list of Weibo-recommended users, with a total count and a flag for whether Weibo is
 * bound.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 微博推荐用户列表
 */
public class WeiBoRecommendUserListModel implements Serializable {

    private List<WeiBoRecommendUserModel> weiboRecommends;
    /**
     * Stored apart from the list, so it can differ from weiboRecommends.size(); for example, it
     * can be 50 while the list holds 10 entries.
     */
    private int total;
    /**
     * False until setIsBindWeibo is called.
     */
    private boolean isBindWeibo;

    public List<WeiBoRecommendUserModel> getWeiboRecommends() {
        return weiboRecommends;
    }

    public void setWeiboRecommends(List<WeiBoRecommendUserModel> weiboRecommends) {
        this.weiboRecommends = weiboRecommends;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isBindWeibo() {
        return isBindWeibo;
    }

    public void setIsBindWeibo(boolean isBindWeibo) {
        this.isBindWeibo = isBindWeibo;
    }
}
