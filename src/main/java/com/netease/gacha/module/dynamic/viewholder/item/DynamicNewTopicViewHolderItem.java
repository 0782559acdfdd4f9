/*
 * Wraps a DynamicModel as a NEWTOPIC row and forwards play state to an optional OnPlayListener. It
 * works the same way as the favourite variant, which differs only in the view type it reports.
 */
package com.netease.gacha.module.dynamic.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.topic.listener.OnPlayListener;

public class DynamicNewTopicViewHolderItem implements RecyclerItem, OnPlayListener {

    private DynamicModel model;
    /**
     * Replaced by setPlayListener. While it is null, both onPlay and PlayState events are ignored.
     */
    private OnPlayListener playListener;

    /**
     * The view holder showing this item registers it for PlayState events while its row is
     * attached, and only when the dynamic itself has audio.
     */
    public DynamicNewTopicViewHolderItem(DynamicModel model) {
        this.model = model;
    }

    @Override
    public int getViewType() {
        return DynamicItemType.NEWTOPIC;
    }

    public int getId() {
        // Uses the model's hashCode, so the same model object always yields the same id.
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
     * Each PlayState event becomes an onPlay call that uses the event's path as the id, so the
     * listener compares paths to decide which row is playing.
     */
    public void onEventMainThread(PlayState playState) {
        if (playListener != null) {
            playListener.onPlay(playState.getPath(), playState.isPlaying());
        }
    }
}
