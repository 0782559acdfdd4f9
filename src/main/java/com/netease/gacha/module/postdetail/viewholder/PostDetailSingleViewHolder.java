/*
 * Shows a single post's title and rich-text body in a web view, and opens the photo viewer when an
 * image in the body is tapped. The base class's refresh supplies mCirclePostModel before the title
 * and body are filled.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.webview.WebViewForRichText;
import com.netease.gacha.module.userpage.activity.PhotoDetailActivity;

@LayoutId(layoutId = R.layout.item_post_detail_single)
public class PostDetailSingleViewHolder extends PostDetailBaseViewHolder {
    private TextView mTvTitle;
    protected WebViewForRichText mWebView;
    /**
     * Set after the first load, so the web view gets its rich text only once for each holder
     * instance.
     */
    private boolean mHasLoadWebView = false;

    public PostDetailSingleViewHolder(View v) {
        super(v);
    }

    @Override
    public void inflate() {
        super.inflate();
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mWebView = (WebViewForRichText) view.findViewById(R.id.webview_post_detail_richtext);
    }

    @Override
    public void refresh(RecyclerItem data) {
        super.refresh(data);
        mTvTitle.setText(mCirclePostModel.getTitle());
        // Later refreshes keep the body from the first load, even if mCirclePostModel now holds
        // another post; only the title follows each refresh.
        if (!mHasLoadWebView) {
            mWebView.setRichText(mCirclePostModel.getRichText());
            mHasLoadWebView = true;
        }
        mWebView.setIsCopyrighted(mCirclePostModel.isCopyrighted());
        mWebView.setPreviewImage(new WebViewForRichText.PreviewImageListener() {
            @Override
            public void onImageClick(String[] ids, int position) {
                // The reported IDs are saved on the model first, so the viewer receives the same
                // array that position indexes.
                mCirclePostModel.setImagesID(ids);
                TrackUtil.trackEventByIds(R.string.track_eventId_view_photo, R.string.track_category_view_picture, R.string.track_photo_post_detail);
                PhotoDetailActivity.startFromCirclePost(mWebView.getContext(), mCirclePostModel, position);
            }
        });
    }
}
