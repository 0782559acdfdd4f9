package com.netease.gacha.module.tag.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.topic.listener.OnPlayListener;

public class SearchResultNewTopicViewHolderItem implements RecyclerItem,OnPlayListener{
    private CirclePostModel model;
    private OnPlayListener playListener;

    public SearchResultNewTopicViewHolderItem(CirclePostModel model) {
        this.model = model;
        // The view holder showing a post with audio registers this item on the default EventBus
        // while its row is attached. Only then it receives PlayState events in onEventMainThread.
    }

    @Override
    public int getViewType() {
        return TagSearchItemType.NEWTOPIC;
    }

    public int getId() {
        return model.hashCode();
    }

    @Override
    public Object getDataModel() {
        return model;
    }

    @Override
    public void onPlay(String path, boolean isPlay) {
        if(playListener!=null)playListener.onPlay(path,isPlay);
    }

    /**
     * EventBus delivers each posted PlayState here on the main thread. Path and playing flag go to
     * the listener, if one is set.
     */
    public void onEventMainThread(PlayState state){
        if(playListener!=null)playListener.onPlay(state.getPath(),state.isPlaying());
    }

    public OnPlayListener getPlayListener() {
        return playListener;
    }

    public void setPlayListener(OnPlayListener playListener) {
        this.playListener=playListener;
    }
}
