/*
 * Wraps an AnonymousTopicModel as a list item whose view type is chosen by the caller rather than
 * fixed. It also acts as an OnPlayListener: both onEventMainThread and onPlay forward playback
 * updates to an optional playListener and do nothing while none is set. colorType is stored here
 * for whoever binds the item and is not read in this class.
 */
package com.netease.gacha.module.topic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.topic.listener.OnPlayListener;
import com.netease.gacha.module.topic.model.AnonymousTopicModel;

public class AnonymousTopicViewHolderItem implements RecyclerItem, OnPlayListener {
    private int itemViewType;
    private AnonymousTopicModel anTopicModel;
    private OnPlayListener playListener;
    /**
     * Plain value holder; nothing in this class interprets it.
     */
    private int colorType;

    public OnPlayListener getPlayListener() {
        return playListener;
    }

    public void setPlayListener(OnPlayListener playListener) {
        this.playListener = playListener;
    }

    public AnonymousTopicViewHolderItem(AnonymousTopicModel anTopicModel, int itemViewType) {
        this.anTopicModel = anTopicModel;
        this.itemViewType = itemViewType;
        // The music row showing a model with audio registers this item for PlayState events while
        // the row is attached.
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    @Override
    public int getViewType() {
        return itemViewType;
    }

    public int getId() {
        // Identity comes from the model's hashCode, so a null model makes this throw.
        return anTopicModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return anTopicModel;
    }

    public void onEventMainThread(PlayState playState) {
        // Converts a PlayState event into an onPlay call, passing its path and its playing flag as
        // the second argument.
        if (playListener != null) playListener.onPlay(playState.getPath(), playState.isPlaying());
    }

    @Override
    public void onPlay(String path, boolean isLoading) {
        if (playListener != null) playListener.onPlay(path, isLoading);
    }
}
