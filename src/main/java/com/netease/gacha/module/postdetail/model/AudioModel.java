/*
 * Serializable holder of a track's id, name, address, artist and album image. It is filled either
 * field by field through the setters or in one step from a SongModel.
 */
package com.netease.gacha.module.postdetail.model;

import com.netease.gacha.module.publish.model.MusicModel;
import com.netease.gacha.module.publish.model.SongModel;
import java.io.Serializable;

/**
 * Music attached to a topic or follow-post.
 */
public class AudioModel implements Serializable {

    private String musicId;
    private String musicName;
    private String musicAddr;
    private String artistName;
    private String albumImg;

    /**
     * Leaves all five fields null, for callers that set them one by one.
     */
    public AudioModel() {
    }

    /**
     * Copies the five values out of a MusicModel built from the song, so the song-to-track mapping
     * lives in MusicModel's constructor. The MusicModel itself is not kept after the copy.
     */
    public AudioModel(SongModel song) {
        MusicModel music = new MusicModel(song);
        musicId = music.getMusicId();
        musicName = music.getMusicName();
        musicAddr = music.getMusicAddr();
        artistName = music.getArtistName();
        albumImg = music.getAlbumImg();
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicAddr() {
        return musicAddr;
    }

    public void setMusicAddr(String musicAddr) {
        this.musicAddr = musicAddr;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAlbumImg() {
        return albumImg;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

}
