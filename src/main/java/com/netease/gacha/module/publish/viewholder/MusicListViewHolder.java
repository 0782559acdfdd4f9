/*
 * Shows one song search result with the song name and an artists-and-album line, highlighting the
 * search keyword stored on the song in both. Tapping the content area opens the song detail
 * screen.
 */
package com.netease.gacha.module.publish.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.HighlightUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.publish.activity.SongDetailActivity;
import com.netease.gacha.module.publish.model.AlbumModel;
import com.netease.gacha.module.publish.model.ArtistModel;
import com.netease.gacha.module.publish.model.SongModel;

import java.util.List;

/**
 * 搜索结果单曲ViewHolder
 */
@LayoutId(layoutId = R.layout.item_publish_music_list)
public class MusicListViewHolder extends BaseViewHolder {
    private TextView mTvMusicName;
    private TextView mTvSingerName;
    private RelativeLayout mRlMusicContent;
    private SongModel mSongModel;

    public MusicListViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mTvMusicName = (TextView) view.findViewById(R.id.tv_music_name);
        mTvSingerName = (TextView) view.findViewById(R.id.tv_music_singer_name);
        mRlMusicContent = (RelativeLayout) view.findViewById(R.id.rl_music_content);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The keyword comes from the song model itself, so both highlights use whatever keyword
        // was stored on it.
        mSongModel = (SongModel) item.getDataModel();
        String key = mSongModel.getKeyWord();
        mTvMusicName.setText(mSongModel.getName());
        // The same string is set as the text and passed to the highlighter, so the highlighting
        // matches what is shown.
        String singerText = getNameString(mSongModel.getArtists(), mSongModel.getAlbum());
        mTvSingerName.setText(singerText);
        HighlightUtil.highlightMatch(AppContext.getContext(), mSongModel.getName(), mTvMusicName, key);
        HighlightUtil.highlightMatch(AppContext.getContext(), singerText, mTvSingerName, key);

        // A new listener is set on each bind, and it opens the song bound most recently.
        mRlMusicContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's context is cast to BaseActivity, so this row must sit inside one.
                SongDetailActivity.start((BaseActivity) view.getContext(), mSongModel, 15);
            }
        });
    }

    /**
     * Joins the artist names with "/" and adds " - " plus the album name. For example, artists A
     * and B on album X give "A/B - X". With null or empty artists it returns "" and does not read
     * the album.
     */
    private String getNameString(List<ArtistModel> artists, AlbumModel album) {
        String name = "";
        if (artists != null && artists.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder(artists.get(0).getName());
            for (int i = 1; i < artists.size(); i++) {
                stringBuilder.append("/").append(artists.get(i).getName());
            }
            stringBuilder.append(" - ").append(album.getName());
            name = stringBuilder.toString();
        }
        return name;
    }
}
