/*
 * Callback that receives a path and whether it should play.
 */
package com.netease.gacha.module.topic.listener;

public interface OnPlayListener {

    void onPlay(final String path, boolean isPlay);

}
