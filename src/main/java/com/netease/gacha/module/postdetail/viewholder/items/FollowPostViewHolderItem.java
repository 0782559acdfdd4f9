/*
 * Wraps a NewTopicModel as a follow-up post row and relays audio play-state changes to whichever
 * OnPlayListener the row currently holds. These changes arrive either through a direct onPlay call
 * or as EventBus PlayState events.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.topic.listener.OnPlayListener;

public class FollowPostViewHolderItem implements RecyclerItem, OnPlayListener {

    private NewTopicModel model;
    /**
     * Null until setPlayListener is called. While it is null, both onPlay calls and PlayState
     * events are dropped.
     */
    private OnPlayListener playListener;

    public FollowPostViewHolderItem(NewTopicModel model) {
        this.model = model;
        // The view holder showing a post with audio registers this item with EventBus while its
        // row is attached, so only then it receives PlayState events.
    }

    @Override
    public int getViewType() {
        return ViewItemType.POST_DETAIL_FOLLOW_ITEM;
    }

    public int getId() {
        return model.hashCode();
    }

    @Override
    public Object getDataModel() {
        return model;
    }

    @Override
    public void onPlay(String stateKey, boolean isPlaying) {
        if(playListener != null){
            playListener.onPlay(stateKey,isPlaying);
        }
    }

    public OnPlayListener getPlayListener() {
        return playListener;
    }

    public void setPlayListener(OnPlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Under EventBus's onEventMainThread convention, a posted PlayState arrives here on the UI
     * thread. Its path becomes the state key passed on.
     */
    public void onEventMainThread(PlayState state) {
        if(playListener != null){
            playListener.onPlay(state.getPath(),state.isPlaying());
        }
    }
}
