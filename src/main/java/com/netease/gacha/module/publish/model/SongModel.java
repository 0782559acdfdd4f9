/*
 * Holds one song search result. MusicModel's constructor reads id, name, audio, album and artists
 * from it to build the music attached to a post, so those getters are its inputs.
 */
package com.netease.gacha.module.publish.model;

import java.io.Serializable;
import java.util.List;

/**
 * A song from the song search; audio is the address of the song to play, keyWord the query
 * that found it.
 */
public class SongModel implements Serializable {

    private String id;
    private String name;
    /**
     * May be null or empty; MusicModel then leaves artistName null.
     */
    private List<ArtistModel> artists;
    private AlbumModel album;
    private String audio;
    /**
     * Not read by MusicModel, so the query is not carried into the attached music.
     */
    private String keyWord;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ArtistModel> getArtists() {
        return artists;
    }

    public void setArtists(List<ArtistModel> artists) {
        this.artists = artists;
    }

    public AlbumModel getAlbum() {
        return album;
    }

    public void setAlbum(AlbumModel album) {
        this.album = album;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

}
