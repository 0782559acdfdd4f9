/*
 * Binds the header of a series-content page from a SeriesContentModel in refresh: cover, end-state
 * tag, title, author line, subscriber count and topic tags. While its view is attached, the holder
 * is registered on the default EventBus, so a SubscriptionEvent rewrites the subscriber count
 * without a full refresh. Tapping the author opens that author's page, and tapping a tag opens the
 * series list for that tag, both through IntentUtil.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.image.ImageLoader;
import com.netease.gacha.common.util.IntentUtil;
import com.netease.gacha.common.util.ResourceUtils;
import com.netease.gacha.common.view.TagGroup.TagGroup;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.event.SubscriptionEvent;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;

import de.greenrobot.event.EventBus;

import java.util.List;

@ItemLayout(layoutId = R.layout.item_content_header)
public class ContentHeaderViewHolder extends BaseViewHolder {

    private TextView mTvTitle, mTvAuthorName, mTvSubscriptionCount;
    private ImageView mImgTag;
    private SimpleDraweeView mSdvCover;
    private TagGroup mTag_group;
    /**
     * Last bound model, package-visible, set on each refresh and read by the author click handler.
     */
    SeriesContentModel mSeriesContentModel;
    public ContentHeaderViewHolder(View view) {
        super(view);
        // Registers while the view is attached so subscription count changes reach
        // onEventMainThread; unregisters when it is detached.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(ContentHeaderViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(ContentHeaderViewHolder.this);
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Counterpart of the register call in the attach listener.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void inflate() {
        mImgTag= (ImageView) view.findViewById(R.id.img_serial_tag);
        mSdvCover= (SimpleDraweeView)view.findViewById(R.id.sdv_cover);
        mTvTitle=(TextView)view.findViewById(R.id.tv_title);
        mTvAuthorName=(TextView)view.findViewById(R.id.tv_author_name);
        mTvSubscriptionCount=(TextView)view.findViewById(R.id.tv_subscription_count);
        mTag_group=(TagGroup)view.findViewById(R.id.tag_group);
    }

    @Override
    public void refresh(RecyclerItem itemModel) {
        mSeriesContentModel = (SeriesContentModel) itemModel.getDataModel();
        // 164 and 204 are passed to ImageLoader as the cover's load size.
        ImageLoader.loadImage(mSdvCover, mSeriesContentModel.getCoverID(), 164, 204);
        // isEnd chooses between the two tag drawables, using series_end_tag when it is true.
        if (mSeriesContentModel.isEnd()) {
            mImgTag.setImageDrawable(ResourceUtils.getDrawable(R.drawable.series_end_tag));
        } else {
            mImgTag.setImageDrawable(ResourceUtils.getDrawable(R.drawable.series_not_end_tag));
        }
        mTvTitle.setText(mSeriesContentModel.getTitle());
        // content_author and content_subscribe_count are format strings that take the author name
        // and the count respectively.
        mTvAuthorName.setText(String.format(ResourceUtils.getString(R.string.content_author),mSeriesContentModel.getAuthorName()));
        mTvAuthorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap before any model has been bound.
                if(mSeriesContentModel!=null){
                    IntentUtil.getInstance().toPersonPager(v.getContext(), mSeriesContentModel.getAuthorId());
                }
            }
        });
        mTvSubscriptionCount.setText(String.format(ResourceUtils.getString(R.string.content_subscribe_count),mSeriesContentModel.getSubscriptionCount()));
        List<String> tags=mSeriesContentModel.getTagNames();
        // A null or empty tag list hides the group, so tags from a previous binding do not stay
        // visible.
        if(tags!=null&&tags.size()!=0){
            mTag_group.setVisibility(View.VISIBLE);
            mTag_group.setTags(tags);
            mTag_group.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(String tag) {
                    // The tapped tag's text is the argument, so each tag opens its own series
                    // list.
                    IntentUtil.getInstance().toContentSeriesActivity(view.getContext(),tag);
                }
            });
        } else {
            mTag_group.setVisibility(View.GONE);
        }
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the UI thread, so the TextView can be
     * updated here; only the text changes, and mSeriesContentModel keeps its old count.
     */
    public void onEventMainThread(SubscriptionEvent event) {
        int count=event.getCount();
        mTvSubscriptionCount.setText(String.format(ResourceUtils.getString(R.string.content_subscribe_count),count));
    }

}
