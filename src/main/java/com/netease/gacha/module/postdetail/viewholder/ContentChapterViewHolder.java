/*
 * Binds one chapter row of a series contents list. refresh takes the chapter from its item, builds
 * the row text from title and digest, and sets either a read-state color or the shield state. A
 * row click records that chapter as the series' latest in the user database, clears its unread
 * mark and posts a ChapterEvent before opening the detail page, which changes how the next refresh
 * colors the row.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.event.ChapterEvent;
import com.netease.gacha.module.postdetail.model.ChapterModel;
import com.netease.gacha.module.postdetail.viewholder.items.ContentChapterViewHolderItem;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_content_chapter)
public class ContentChapterViewHolder extends BaseViewHolder {

    private static final String PAGE_FROM_SERIESCONTENT = "11";//跳至PostDetailAllActivity时识别入口

    private TextView mTv_digest;
    private TextView mTv_shield;
    private ChapterModel mChapterModel;
    private ContentChapterViewHolderItem chapterItem;

    public ContentChapterViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * inflate with view handle
     */
    @Override
    public void inflate() {
        mTv_digest = (TextView) view.findViewById(R.id.tv_digest);
        mTv_shield = (TextView) view.findViewById(R.id.tv_shield);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before start so the detail page can tell it was opened from the series
                // contents.
                AppSettings.setPageFrom(PAGE_FROM_SERIESCONTENT);
                if (SessionCache.getUserDb() != null){
                    // Storing this chapter as the series' latest is what refresh later compares
                    // against to draw the row in blue.
                    SessionCache.getUserDb().setLatestChapter(chapterItem.getSeriesId(), mChapterModel.getId());
                }
                // Clearing the flag on the model makes the next refresh of this row use the read
                // colors instead of black.
                if (mChapterModel.isUnreadRecently()) {
                    mChapterModel.setUnreadRecently(false);
                }
                EventBus.getDefault().post(new ChapterEvent(mChapterModel));
                PostDetailAllActivity.start(itemView.getContext(), mChapterModel.getId());

            }
        });
        // The shield label only opens the detail page; it neither records the chapter nor posts an
        // event.
        mTv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailAllActivity.start(itemView.getContext(), mChapterModel.getId());
            }
        });

    }

    /**
     * 刷新
     *
     * @param recyclerItem
     */
    @Override
    public void refresh(RecyclerItem recyclerItem) {
        chapterItem = (ContentChapterViewHolderItem) recyclerItem;
        mChapterModel = (ChapterModel) chapterItem.getDataModel();
        // Title and digest are joined with a space when both are present, so "Ch.3" and "Rain"
        // give "Ch.3 Rain"; when both are empty no branch runs and the view keeps its earlier
        // text.
        if (!StringUtil.isEmpty(mChapterModel.getTitle()) && !StringUtil.isEmpty(mChapterModel.getDigest())) {
            mTv_digest.setText(mChapterModel.getTitle() + " " + mChapterModel.getDigest());
        } else if (StringUtil.isEmpty(mChapterModel.getTitle()) && !StringUtil.isEmpty(mChapterModel.getDigest())) {
            mTv_digest.setText(mChapterModel.getDigest());
        } else if (!StringUtil.isEmpty(mChapterModel.getTitle()) && StringUtil.isEmpty(mChapterModel.getDigest())) {
            mTv_digest.setText(mChapterModel.getTitle());
        }

        // Readers get colors only: black for recently unread, gray otherwise, and blue when the
        // stored latest chapter of the series is this one; authors get the shield state instead,
        // and neither path changes the other's setting.
        if(!chapterItem.isAuthor()){
            if(mChapterModel.isUnreadRecently()){
                mTv_digest.setTextColor(ResourceUtil.getColor(R.color.black));
            }else{
                mTv_digest.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
                //去数据库取相关数据
                if (SessionCache.getUserDb() == null) {
                    // Without a user database there is no stored latest chapter to compare, so the
                    // row stays gray.
                    return;
                }
                String cachedChapterId=SessionCache.getUserDb().getLatestChapter(chapterItem.getSeriesId());
                if(!StringUtil.isEmpty(cachedChapterId)){
                    if(cachedChapterId.equals(mChapterModel.getId())){
                        mTv_digest.setTextColor(ResourceUtil.getColor(R.color.text_blue));
                    }
                }
            }
        }else{
            if(!mChapterModel.isShield()){//审核通过
                mTv_shield.setVisibility(View.INVISIBLE);
                mTv_digest.setVisibility(View.VISIBLE);
            }else{//审核未通过
                mTv_shield.setVisibility(View.VISIBLE);
                mTv_digest.setVisibility(View.INVISIBLE);
            }
        }
    }

}
