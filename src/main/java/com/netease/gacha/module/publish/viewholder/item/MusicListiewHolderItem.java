/*
 * Wraps one SongModel as a recycler row; getDataModel returns the song given to the constructor,
 * unchanged, and the view type is always 6.
 */
package com.netease.gacha.module.publish.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.publish.model.SongModel;

/**
 * A song in the song search (view type 6).
 */
public class MusicListiewHolderItem implements RecyclerItem {
    private SongModel song;

    public MusicListiewHolderItem(SongModel song) {
        this.song = song;
    }

    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public Object getDataModel() {
        return song;
    }
}
