/*
 * Holds one artist name; MusicModel joins the names of all a song's artists with slashes.
 */
package com.netease.gacha.module.publish.model;

import java.io.Serializable;

/**
 * A singer of a searched song.
 */
public class ArtistModel implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
