/*
 * Connects the six views of SongDetailActivity to its fields by resource id. bind requires each
 * view to exist in the source and casts it to the field's declared type. unbind nulls the same six
 * fields so the activity no longer holds the views.
 */
package com.netease.gacha.module.publish.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;

public class SongDetailActivity$$ViewBinder<T extends SongDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing. The quoted field name is used only in that
    // failure message.
    view = finder.findRequiredView(source, R.id.sdv_song, "field 'mSdvSong'");
    target.mSdvSong = (SimpleDraweeView) finder.castView(view, R.id.sdv_song, "field 'mSdvSong'");
    view = finder.findRequiredView(source, R.id.tv_song_name, "field 'mTvSongName'");
    target.mTvSongName = (TextView) finder.castView(view, R.id.tv_song_name, "field 'mTvSongName'");
    view = finder.findRequiredView(source, R.id.tv_singer_name, "field 'mTvSingerName'");
    target.mTvSingerName = (TextView) finder.castView(view, R.id.tv_singer_name, "field 'mTvSingerName'");
    view = finder.findRequiredView(source, R.id.iv_song_paly, "field 'mIvSongPlay'");
    target.mIvSongPlay = (ImageView) finder.castView(view, R.id.iv_song_paly, "field 'mIvSongPlay'");
    view = finder.findRequiredView(source, R.id.rl_music_content, "field 'mRlMusicContent'");
    target.mRlMusicContent = (RelativeLayout) finder.castView(view, R.id.rl_music_content, "field 'mRlMusicContent'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'");
    target.mIvDelete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the views be released along with the layout.
    target.mSdvSong = null;
    target.mTvSongName = null;
    target.mTvSingerName = null;
    target.mIvSongPlay = null;
    target.mRlMusicContent = null;
    target.mIvDelete = null;
  }
}
