/*
 * Shows a series post's title, subtitle and rich-text body in a web view, and opens the photo
 * viewer when an image in the body is tapped. The base class's refresh supplies mCirclePostModel
 * before the fields here are filled.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.webview.WebViewForRichText;
import com.netease.gacha.module.userpage.activity.PhotoDetailActivity;

@LayoutId(layoutId = R.layout.item_post_detail_series)
public class PostDetailSeriesViewHolder extends PostDetailBaseViewHolder {
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    protected WebViewForRichText mWebView;
    /**
     * Becomes true after the first load, so the web view's body is set only once for each holder
     * instance.
     */
    private boolean mHasLoadWebView = false;

    public PostDetailSeriesViewHolder(View v) {
        super(v);
    }

    @Override
    public void inflate() {
        super.inflate();
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        mWebView = (WebViewForRichText) view.findViewById(R.id.webview_post_detail_richtext);
    }

    /**
     * TargetApi only silences the lint API check; it adds no check at run time.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void refresh(RecyclerItem data) {
        super.refresh(data);
        mTvTitle.setText(mCirclePostModel.getTitle());
        mTvSubTitle.setText(mCirclePostModel.getSubTitle());
        // Later refreshes, even for another post, keep the body loaded first, while the title and
        // subtitle above are updated on every refresh.
        if (!mHasLoadWebView) {
            mWebView.setRichText(mCirclePostModel.getRichText());
            mHasLoadWebView = true;
        }
        mWebView.setIsCopyrighted(mCirclePostModel.isCopyrighted());
        mWebView.setPreviewImage(new WebViewForRichText.PreviewImageListener() {
            @Override
            public void onImageClick(String[] ids, int position) {
                // Stores the IDs the web view reported on the model before launching, so position
                // indexes into that same array in the viewer.
                mCirclePostModel.setImagesID(ids);
                TrackUtil.trackEventByIds(R.string.track_eventId_view_photo, R.string.track_category_view_picture, R.string.track_photo_post_detail);
                PhotoDetailActivity.startFromCirclePost(mWebView.getContext(), mCirclePostModel, position);
            }
        });
    }
}
