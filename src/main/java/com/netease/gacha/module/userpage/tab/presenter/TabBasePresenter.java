/*
 * Shared base for the user-page tab presenters: it holds the adapter, the row list, the shown
 * user's info and the paging flags that each tab subclass fills and reads. A static table maps
 * view-type ids to view-holder classes. refresh lazily builds one LoadMoreAdapter over that table
 * and the shared items list, hands it to the view, and then recomputes isSelf by comparing the
 * shown uid with the session account key. setUserInfo must run before the first refresh because
 * refresh reads userInfo. Subclasses call super.refresh first and only then start their own
 * requests.
 */
package com.netease.gacha.module.userpage.tab.presenter;

import android.support.v7.app.AlertDialog;
import android.util.SparseArray;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.FooterViewHolder;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreViewHolder;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.base.mvp.BasePresenter;
import com.netease.gacha.module.dynamic.viewholder.DynamicArticleViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteArticleViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteNewTopicViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteNoPictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteOnePictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteThreePictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicFavouriteTwoPictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicNewTopicViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicNoPictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicOnePictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicThreePictureViewHolder;
import com.netease.gacha.module.dynamic.viewholder.DynamicTwoPictureViewHolder;
import com.netease.gacha.module.userpage.tab.TabBaseFragment;
import com.netease.gacha.module.userpage.viewholder.My0PhotoViewHolder;
import com.netease.gacha.module.userpage.viewholder.My0PostViewHolder;
import com.netease.gacha.module.userpage.viewholder.My0SubscribeViewHolder;
import com.netease.gacha.module.userpage.viewholder.Other0CircleViewHolder;
import com.netease.gacha.module.userpage.viewholder.Other0GDanViewHolder;
import com.netease.gacha.module.userpage.viewholder.Other0PhotoViewHolder;
import com.netease.gacha.module.userpage.viewholder.Other0PostViewHolder;
import com.netease.gacha.module.userpage.viewholder.OtherGDanTextViewHolder;
import com.netease.gacha.module.userpage.viewholder.OtherGDanViewHolder;
import com.netease.gacha.module.userpage.viewholder.PhotoViewHolder;
import com.netease.gacha.module.userpage.viewholder.SpacerViewHolder;
import com.netease.gacha.module.userpage.viewholder.TabHeaderViewHolder;

import com.netease.gacha.application.SessionCache;

import java.util.ArrayList;
import java.util.List;

public abstract class TabBasePresenter<T extends TabBaseFragment> extends BasePresenter<T> implements TabPresenter {

    /**
     * Passed by the view into refresh and loadMore and invoked when a load ends; in the shown
     * subclasses every call passes false.
     */
    public interface LoadCallback {

        void onLoadComplete(boolean noMorePages);
    }

    /**
     * Static, so one value is shared by every presenter; the reset constructor puts it back to
     * 309, and startPage copies it when instance fields initialize.
     */
    public static int pageSize = 309;

    //ViewHolder类型定义
    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    static {
        //0系列
        viewHolderTypes.put(0, SpacerViewHolder.class);
        // SparseArray takes arbitrary int keys, so the ids need not be contiguous; a repeated put
        // under one key would replace the earlier class.
        viewHolderTypes.put(8, FooterViewHolder.class);
        viewHolderTypes.put(9, LoadMoreViewHolder.class);
        viewHolderTypes.put(4, My0PostViewHolder.class);
        viewHolderTypes.put(5, My0SubscribeViewHolder.class);
        viewHolderTypes.put(6, Other0PostViewHolder.class);
        viewHolderTypes.put(7, Other0CircleViewHolder.class);
        viewHolderTypes.put(32, Other0GDanViewHolder.class);
        viewHolderTypes.put(20, Other0PhotoViewHolder.class);
        viewHolderTypes.put(22, My0PhotoViewHolder.class);
        //帖子相关
        viewHolderTypes.put(23, DynamicNoPictureViewHolder.class);
        viewHolderTypes.put(24, DynamicArticleViewHolder.class);
        viewHolderTypes.put(25, DynamicOnePictureViewHolder.class);
        viewHolderTypes.put(26, DynamicTwoPictureViewHolder.class);
        viewHolderTypes.put(27, DynamicThreePictureViewHolder.class);
        //点赞贴子相关
        viewHolderTypes.put(34, DynamicFavouriteNoPictureViewHolder.class);
        viewHolderTypes.put(38, DynamicFavouriteArticleViewHolder.class);
        viewHolderTypes.put(35, DynamicFavouriteOnePictureViewHolder.class);
        viewHolderTypes.put(36, DynamicFavouriteTwoPictureViewHolder.class);
        viewHolderTypes.put(37, DynamicFavouriteThreePictureViewHolder.class);
        //长文贴子相关
        viewHolderTypes.put(42, DynamicNewTopicViewHolder.class);
        //点赞长文贴子
        viewHolderTypes.put(43, DynamicFavouriteNewTopicViewHolder.class);
        //其他相关
        viewHolderTypes.put(17, TabHeaderViewHolder.class);
        //个人页个人G单
        viewHolderTypes.put(19, OtherGDanViewHolder.class);
        //个人页关注G单
        viewHolderTypes.put(21, OtherGDanTextViewHolder.class);
        //个人页图片
        viewHolderTypes.put(18, PhotoViewHolder.class);
    }

    /**
     * reset is a boxed Boolean, so a null argument throws NullPointerException on unboxing. When
     * it is true, the shared pageSize is restored for all presenters.
     */
    public TabBasePresenter(T view, Boolean reset) {
        super(view);
        if (reset) {
            pageSize = 309;
        }
        // Runs after the field initializers, so it overrides the startPage value that was just
        // copied from pageSize.
        startPage = 0;
    }

    /**
     * Leaves startPage at the value the field initializer copied from the static pageSize.
     */
    public TabBasePresenter(T view) {
        super(view);
    }

    /**
     * Stays null until the first refresh, and later refreshes reuse the same instance.
     */
    protected LoadMoreAdapter adapter;

    /**
     * The adapter is built over this list, so subclasses change it in place and then call
     * notifyDataSetChanged.
     */
    protected List<RecyclerItem> items = new ArrayList<>();

    protected ModifyUserInfoModel userInfo;

    /**
     * Recomputed on every refresh from the uid comparison.
     */
    protected boolean isSelf = false;

    protected AlertDialog.Builder dialogBuilder;

    @Override
    public void refresh(LoadCallback callback) {
        // The adapter is built once per presenter and needs view.getActivity() to be available at
        // that moment.
        if (this.adapter == null) {
            this.adapter = new LoadMoreAdapter(view.getActivity(), viewHolderTypes, items);
            view.setAdapter(adapter);
        }
        // Dereferences userInfo and its uid, so a refresh before setUserInfo, or a null uid,
        // throws NullPointerException.
        if (userInfo.getUid().equals(SessionCache.getAccountKey())) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    @Override
    public void loadMore(LoadCallback callback) {
        // Only sets the flag and never calls the callback; TabPhotoPresenter calls this first and
        // then does its own completion.
        loadFinished = true;
    }

    @Override
    public void setUserInfo(ModifyUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    protected boolean loadFinished = false;

    /**
     * Set by subclasses when a page comes back shorter than requested; the tab subclasses clear it
     * on refresh.
     */
    protected boolean isLastPage = false;

    /**
     * Initialized from the static pageSize, so its value depends on whatever pageSize holds when
     * the presenter is built.
     */
    protected int startPage = pageSize;
}
