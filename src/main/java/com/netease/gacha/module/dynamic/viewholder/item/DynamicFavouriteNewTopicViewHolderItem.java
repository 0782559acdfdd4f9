/*
 * Wraps a DynamicModel as a FAVOURITE_NEWTOPIC row and relays play state to one optional
 * OnPlayListener. Direct onPlay calls and PlayState events both forward to that listener, and both
 * do nothing while it is null.
 */
package com.netease.gacha.module.dynamic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.topic.listener.OnPlayListener;

public class DynamicFavouriteNewTopicViewHolderItem implements RecyclerItem, OnPlayListener {

    private DynamicModel model;
    /**
     * Holds a single target. Setting it replaces the previous listener, and setting null stops all
     * forwarding.
     */
    private OnPlayListener playListener;

    public DynamicFavouriteNewTopicViewHolderItem(DynamicModel model) {
        this.model = model;
        // The view holder showing a post whose topic post has audio subscribes this item to
        // EventBus while its row is attached. Others never get PlayState events.
    }

    @Override
    public int getViewType() {
        return DynamicItemType.FAVOURITE_NEWTOPIC;
    }

    public int getId() {
        // Based on the model's hashCode, so items wrapping the same model object share an id.
        return model.hashCode();
    }

    @Override
    public Object getDataModel() {
        return model;
    }

    @Override
    public void onPlay(String id, boolean isPlay) {
        if(playListener != null) {
            playListener.onPlay(id, isPlay);
        }
    }

    public OnPlayListener getPlayListener() {
        return playListener;
    }

    public void setPlayListener(OnPlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Uses the EventBus main-thread handler name. The event's path is forwarded as the listener's
     * id argument, together with its playing flag.
     */
    public void onEventMainThread(PlayState playState) {
        if (playListener != null) {
            playListener.onPlay(playState.getPath(), playState.isPlaying());
        }
    }
}
