/*
 * List entry of the POST_DETAIL_TOPIC_WEBVIEW view type that holds an arbitrary object as its data
 * model, plus an optional OnPlayListener attached after construction. The id comes from the held
 * object's hashCode, so that object must be non-null. The listener stays null until
 * setMusicPlayListener is called.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.listener.OnPlayListener;

public class PostDetailTopicWebViewViewHolderItem implements RecyclerItem{
    private Object mHybirdObject;

    private OnPlayListener mMusicPlayListener;

    public PostDetailTopicWebViewViewHolderItem(Object hybirdObject) {
        mHybirdObject = hybirdObject;
    }

    public OnPlayListener getMusicPlayListener() {
        return mMusicPlayListener;
    }

    public void setMusicPlayListener(OnPlayListener musicPlayListener) {
        mMusicPlayListener = musicPlayListener;
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_DETAIL_TOPIC_WEBVIEW;
    }

    public int getId() {
        return mHybirdObject.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mHybirdObject;
    }
}
