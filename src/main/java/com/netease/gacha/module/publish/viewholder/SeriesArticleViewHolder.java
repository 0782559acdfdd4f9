/*
 * Binds one series article row that shows its title, latest-update subtitle and source circle, and
 * opens ContinueSeriesActivity for that series when the content area is tapped. Each holder builds
 * its own DraftsRepository for the current account key when it is created. inflate must run before
 * refresh, since refresh writes into the views that inflate looks up.
 */
package com.netease.gacha.module.publish.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.publish.activity.ContinueSeriesActivity;
import com.netease.gacha.module.publish.draft.DraftsRepository;
import com.netease.gacha.module.publish.model.SeriesArticleModel;

@LayoutId(layoutId = R.layout.item_serialize_article)
public class SeriesArticleViewHolder extends BaseViewHolder {
    public static final int REQUEST_CONTINUE_SERIES_PAGE = 0;
    protected SeriesArticleModel mArticleModel;
    protected TextView mTvtitle;
    protected TextView mTvLastUpdateSubtitle;
    protected TextView mTvFromCircle;
    protected RelativeLayout mRlContent;

    protected DraftsRepository mDraftsRepository;

    public SeriesArticleViewHolder(View view) {
        super(view);
        // The account key is read once, at construction, so the repository stays tied to the
        // account that was active when the holder was made.
        String accountKey = SessionCache.getAccountKey();
        mDraftsRepository = new DraftsRepository(accountKey);
    }

    @Override
    public void inflate() {
        mRlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        mTvtitle = (TextView) view.findViewById(R.id.tv_title);
        mTvLastUpdateSubtitle = (TextView) view.findViewById(R.id.tv_last_update_subtitle);
        mTvFromCircle = (TextView) view.findViewById(R.id.tv_circle_name);
    }

    @Override
    public void refresh(RecyclerItem item) {
        mArticleModel = (SeriesArticleModel) item.getDataModel();
        mTvtitle.setText(mArticleModel.getTitle());
        String lastUpdateSubtitle = mArticleModel.getLastUpdateSubtitle();
        // A null or empty subtitle falls back to the not-started string, so a series with no
        // update still shows a line.
        if (!TextUtils.isEmpty(lastUpdateSubtitle)) {
            mTvLastUpdateSubtitle.setText(lastUpdateSubtitle);
        } else {
            mTvLastUpdateSubtitle.setText(R.string.series_not_started);
        }
        // With no circle name the line is set to GONE rather than emptied, leaving no gap.
        // Otherwise the format string receives the name as its argument.
        if (!TextUtils.isEmpty(mArticleModel.getCircleName())) {
            mTvFromCircle.setVisibility(View.VISIBLE);
            mTvFromCircle.setText(String.format(ResourceUtil.getString(R.string.from_circle_name), mArticleModel.getCircleName()));
        } else {
            mTvFromCircle.setVisibility(View.GONE);
        }
        // The listener is set again on every refresh and reads mArticleModel when clicked, so it
        // always uses the article bound last.
        mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null first and an empty string seventh, along with the series' circle id
                // and name, series id, title, tags and next subtitle, then the flags false and
                // true.
                ContinueSeriesActivity.startActivityWithPost(v.getContext(),
                        null,
                        mArticleModel.getCircleId(),
                        mArticleModel.getCircleName(),
                        mArticleModel.getSeriesID(),
                        mArticleModel.getTitle(),
                        "",
                        mArticleModel.getTagNames(),
                        mArticleModel.getNextSubtitle(),
                        false,
                        true);
            }
        });
    }
}
