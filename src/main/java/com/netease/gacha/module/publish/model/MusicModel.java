/*
 * Holds the music attached to a post and can be built from a SongModel picked in the song search.
 * The copying constructor maps the song id, name and audio address directly, takes the album
 * picture only when an album exists, and flattens the artist list into one slash-joined string.
 */
package com.netease.gacha.module.publish.model;

import java.io.Serializable;

/**
 * The music sent with a topic or follow-post; the post detail answers it back as its audio.
 */
public class MusicModel implements Serializable {

    private String musicId;
    private String musicName;
    private String musicAddr;
    private String artistName;
    private String albumImg;

    public MusicModel() {
    }

    public MusicModel(SongModel song) {
        musicId = song.getId();
        musicName = song.getName();
        musicAddr = song.getAudio();
        // Without an album, albumImg stays null instead of throwing.
        if (song.getAlbum() != null) {
            albumImg = song.getAlbum().getPicUrl();
        }
        // Null or empty artists leave artistName null. Artists A, B, C give "A/B/C", and a single
        // artist gives just its name with no slash.
        if (song.getArtists() != null && song.getArtists().size() > 0) {
            StringBuilder names = new StringBuilder(song.getArtists().get(0).getName());
            for (int i = 1; i < song.getArtists().size(); i++) {
                names.append("/").append(song.getArtists().get(i).getName());
            }
            artistName = names.toString();
        }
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
