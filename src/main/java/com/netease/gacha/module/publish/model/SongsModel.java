/*
 * Holds one page of search results and a separate total count; songCount is not derived from the
 * list size, so the two can differ.
 */
package com.netease.gacha.module.publish.model;

import java.util.List;

/**
 * A page of the song search.
 */
public class SongsModel {

    private List<SongModel> songs;
    private int songCount;

    public List<SongModel> getSongs() {
        return songs;
    }

    public void setSongs(List<SongModel> songs) {
        this.songs = songs;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

}
