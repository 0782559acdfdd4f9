/*
 * Immutable pair of a path and whether it is playing, fixed at construction.
 */
package com.netease.gacha.module.topic.item;

public class PlayState {

    private String path;
    private boolean playing;

    public PlayState(String path, boolean playing) {
        this.path = path;
        this.playing = playing;
    }

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }
}
