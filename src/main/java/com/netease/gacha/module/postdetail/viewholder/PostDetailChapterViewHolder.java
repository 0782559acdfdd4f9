/*
 * Draws one chapter row and opens that chapter when tapped. refresh sets the selected state of the
 * tag and subtitle from the ChapterModel and installs a click listener. On a tap, the listener
 * records the chapter as read, starts PostDetailAllActivity for it, and then posts a ChapterEvent
 * and an EventFinish on EventBus.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.event.ChapterEvent;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.model.ChapterModel;
import com.netease.gacha.module.postdetail.model.EventFinish;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailChapterViewHolderItem;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_post_detail_chapter)
public class PostDetailChapterViewHolder extends BaseViewHolder {

    private View mV_line_top;
    private View mV_line_bottom;
    private ImageView mIv_selection_tag;
    private TextView mTv_subtitle;
    private ChapterModel mChapterModel;

    public PostDetailChapterViewHolder(View baseView) {
        super(baseView);
    }

    @Override
    public void inflate() {
        mV_line_top = view.findViewById(R.id.v_line_top);
        mV_line_bottom = view.findViewById(R.id.v_line_bottom);
        mIv_selection_tag = (ImageView) view.findViewById(R.id.iv_selection_tag);
        mTv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
    }

    @Override
    public void refresh(RecyclerItem item) {
        mChapterModel = (ChapterModel) item.getDataModel();

        // The top line is hidden only at adapter position 1 and shown at every other position.
        mV_line_top.setVisibility(getAdapterPosition() == 1 ? View.GONE : View.VISIBLE);
        mIv_selection_tag.setSelected(mChapterModel.isSelected());
        mTv_subtitle.setSelected(mChapterModel.isSelected());
        mTv_subtitle.setText(mChapterModel.getTitle() + "  " + mChapterModel.getDigest());
        // A new listener is set on every refresh and captures item, so a click reads the series ID
        // from the item bound last; item must be a PostDetailChapterViewHolderItem or the cast
        // fails.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read record is saved only when a user database exists, while navigation and
                // the events happen either way.
                if (SessionCache.getUserDb() != null) {
                    SessionCache.getUserDb().saveReadChapter(((PostDetailChapterViewHolderItem) item).getSeriesId(),
                            mChapterModel.getId());
                }
                PostDetailAllActivity.start(v.getContext(), mChapterModel.getId());

                // The ChapterEvent carries a new ChapterModel that holds only the ID, not the
                // bound model.
                ChapterModel model = new ChapterModel();
                model.setId(mChapterModel.getId());
                EventBus.getDefault().post(new ChapterEvent(model));
                EventBus.getDefault().post(new EventFinish());
            }
        });
    }
}
