/*
 * Binds one series-article model into a list row and attaches a click handler for the row's
 * content area. The title is set from the model. The subtitle shows the last update, or a "not
 * started" text when there is none. A draft badge appears only when the per-user draft table holds
 * a draft for the series, and its text and colour depend on whether that series is the one
 * currently being edited. inflate must run before refresh, because refresh writes into the views
 * that inflate looks up.
 */
package com.netease.gacha.module.publish.article.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppCircleCache;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecycleItem;
import com.netease.gacha.module.publish.article.db.MyDraftTableHelper;
import com.netease.gacha.module.publish.article.model.SeriesArticleModel;

@ItemLayout(value = R.layout.item_serialize_article)
public class SeriesArticleViewHolder extends BaseViewHolder {

    public static final int REQUEST_CONTINUE_SERIES_PAGE=0 ;
    protected RelativeLayout mRlContent;
    protected TextView mTvtitle;
    protected TextView mTvLastUpdateSubtitle;
    protected TextView mTvDraft;
    protected MyDraftTableHelper mMyDraftTableHelper;
    /**
     * Replaced on every refresh, so it always holds the model bound most recently.
     */
    protected SeriesArticleModel mArticleModel;


    public SeriesArticleViewHolder(View view) {
        super(view);
        // The draft helper is bound to the user id read once here; a holder keeps that id even if
        // the cached user changes later.
        String userId = AppCircleCache.getUserId();
        mMyDraftTableHelper = new MyDraftTableHelper(userId);
    }

    @Override
    public void inflate() {
        mRlContent=(RelativeLayout) view.findViewById(R.id.rl_content);
        mTvtitle = (TextView) view.findViewById(R.id.tv_title);
        mTvLastUpdateSubtitle = (TextView) view.findViewById(R.id.tv_last_update_subtitle);
        mTvDraft = (TextView) view.findViewById(R.id.tv_draft);

    }

    @Override
    public void refresh(RecycleItem recycleItem) {
        // The item's data must be a SeriesArticleModel, or this cast throws ClassCastException.
        mArticleModel=(SeriesArticleModel)recycleItem.getDataModel();
        mTvtitle.setText(mArticleModel.getTitle());
        String lastUpdateSubtitle=mArticleModel.getLastUpdateSubtitle();

        // TextUtils.isEmpty treats null and "" alike, so both fall through to the "not started"
        // text.
        if(!TextUtils.isEmpty(lastUpdateSubtitle)){
            mTvLastUpdateSubtitle.setText(String.format(ResourceUtil.getString(R.string.series_update_to),lastUpdateSubtitle));

        }else{
            mTvLastUpdateSubtitle.setText(R.string.series_not_started);
        }

        String seriesId=mArticleModel.getSeriesID();

        // Runs one draft lookup per bind on the thread calling refresh; a null result means no
        // draft for this series.
        if(mMyDraftTableHelper.queryDraft(seriesId)!=null){
           mTvDraft.setVisibility(View.VISIBLE);

                String editingArticleId=AppCircleCache.getEditingSeriesId();// check if the draft is in editing
                // The emptiness check comes first, so a null editing id never reaches equals. A
                // match shows the green "editing" label; otherwise the blue "draft exists" label
                // is shown.
                if(!TextUtils.isEmpty(editingArticleId)&&editingArticleId.equals(seriesId)){
                    mTvDraft.setText(R.string.series_editting);
                    mTvDraft.setTextColor(AppContext.getInstance().getResources().getColor(R.color.text_green));

                }else{
                    mTvDraft.setText(R.string.series_draft_existed);
                    mTvDraft.setTextColor(AppContext.getInstance().getResources().getColor(R.color.text_blue_draft));

                }
         }else{
            // Holders are recycled, so the badge must be hidden explicitly here; GONE also gives
            // up its layout space.
            mTvDraft.setVisibility(View.GONE);
        }

        // A new listener is attached on each refresh and replaces the previous one.
        mRlContent.setOnClickListener(new SeriesArticleClickListener(this));


    }


}
