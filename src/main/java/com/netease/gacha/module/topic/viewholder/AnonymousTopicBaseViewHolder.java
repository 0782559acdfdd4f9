/*
 * Binds the parts shared by every anonymous-topic list row. inflate looks up the common views once
 * and installs a click handler. refresh recolors the row and fills the title, status icon, reply
 * time, join count and two barrage lines from the item's AnonymousTopicModel. refresh keeps that
 * model in a protected field, which the click handler reads later and which subclasses read after
 * calling super.refresh. So inflate must run before refresh, and subclasses must call super first.
 * The five int constants are the color-scheme codes read from the item's color type.
 */
package com.netease.gacha.module.topic.viewholder;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.HighlightUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.topic.model.AnonymousTopicModel;
import com.netease.gacha.module.topic.viewholder.item.AnonymousTopicViewHolderItem;

public class AnonymousTopicBaseViewHolder extends BaseViewHolder {
	/**
	 * Color-scheme codes compared with AnonymousTopicViewHolderItem.getColorType(); WHITE gives
	 * dark text on white, and the other four share white text and differ only in background.
	 */
	public static final int GREEN = 1;
	public static final int WHITE = 2;
	public static final int BLACK = 3;
	public static final int RED = 4;
	public static final int PURPLE = 5;
	protected ImageView mIvAnTopicStatus;
	protected TextView mTvTopicTitle;
	protected TextView mTvAnFansNum;
	protected TextView mTvAnComment1;
	protected TextView mTvAnComment2;
	protected TextView mtvAnPostTime;
	protected TextView mTvNumHit;
	protected View mItemSper;


	/**
	 * Replaced on every refresh from the item's data model; it is null until the first refresh,
	 * and clicks do nothing while it is null.
	 */
	protected AnonymousTopicModel anonymousTopicModel;
	public AnonymousTopicBaseViewHolder(View view) {
		super(view);
	}

	@Override
	public void inflate() {
		mItemSper=view.findViewById(R.id.item_an_sper);
		mIvAnTopicStatus = (ImageView) view.findViewById(R.id.iv_an_topic_status);
		mTvTopicTitle = (TextView) view.findViewById(R.id.tv_topic_title);
		mTvAnFansNum=(TextView) view.findViewById(R.id.tv_an_fans_num);
		mTvAnComment1=(TextView) view.findViewById(R.id.tv_an_comment1);
		mTvAnComment2=(TextView) view.findViewById(R.id.tv_an_comment2);
		mtvAnPostTime=(TextView) view.findViewById(R.id.tv_an_post_time);
		mTvNumHit=(TextView) view.findViewById(R.id.tv_num_hit);
		// The listener reads anonymousTopicModel when clicked, not when created, so after a rebind
		// it opens the newly bound post.
		view.setOnClickListener(new View.OnClickListener() {//跳转到帖子详情
			@Override
			public void onClick(View v) {
				if(anonymousTopicModel!=null){
					// Exactly one event is tracked per click: recommended wins over the reply-time
					// case, and all others fall to the no-time event.
					if(anonymousTopicModel.isRecommend()){//是否来自推荐
						TrackUtil.trackEventByIds(R.string.track_eventId_anonymous_click_dispose_topic, R.string.track_category_anonymous, R.string.track_label_anonymous_recommend_topic);
					}else if(anonymousTopicModel.isShowReplyTime()){//是否是带时间戳的
						TrackUtil.trackEventByIds(R.string.track_eventId_anonymous_click_dispose_topic_with_time, R.string.track_category_anonymous, R.string.track_label_blank);
					}else{
						TrackUtil.trackEventByIds(R.string.track_eventId_anonymous_click_dispose_topic_no_time, R.string.track_category_anonymous, R.string.track_label_blank);
					}
					PostDetailAllActivity.startSticky(v.getContext(), anonymousTopicModel.getPostId(), false);
				}
			}
		});
	}

	@Override
	public void refresh(RecyclerItem item) {
		// The cast requires every item bound here to be an AnonymousTopicViewHolderItem; any other
		// RecyclerItem throws ClassCastException.
		int colorType= ((AnonymousTopicViewHolderItem)item).getColorType();
		// Reset to visible because a recycled row may have had the separator hidden by the
		// no-barrage branch below.
		mItemSper.setVisibility(View.VISIBLE);
		if(colorType==WHITE){
			view.setBackgroundColor(ResourceUtil.getColor(R.color.white));
			mTvTopicTitle.setTextColor(ResourceUtil.getColor(R.color.gray_33));
			mTvAnFansNum.setTextColor(ResourceUtil.getColor(R.color.anonymous_fans_num));
			mTvNumHit.setTextColor(ResourceUtil.getColor(R.color.gray_88));
			mItemSper.setBackgroundColor(ResourceUtil.getColor(R.color.gray_e0));
			mTvAnComment1.setTextColor(ResourceUtil.getColor(R.color.gray_33));
			mTvAnComment2.setTextColor(ResourceUtil.getColor(R.color.gray_33));
			mtvAnPostTime.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
		}else{
			mTvTopicTitle.setTextColor(ResourceUtil.getColor(R.color.white));
			mTvAnFansNum.setTextColor(ResourceUtil.getColor(R.color.white));
			mTvNumHit.setTextColor(ResourceUtil.getColor(R.color.white_70));
			mItemSper.setBackgroundColor(ResourceUtil.getColor(R.color.white_30));
			mTvAnComment1.setTextColor(ResourceUtil.getColor(R.color.white));
			mTvAnComment2.setTextColor(ResourceUtil.getColor(R.color.white));
			mtvAnPostTime.setTextColor(ResourceUtil.getColor(R.color.white_70));
			if(colorType==GREEN){
				view.setBackgroundColor(ResourceUtil.getColor(R.color.anonymous_green_bg));
			}else if(colorType==BLACK){
				view.setBackgroundColor(ResourceUtil.getColor(R.color.anonymous_black_bg));
			}else if(colorType==RED){
				view.setBackgroundColor(ResourceUtil.getColor(R.color.anonymous_red_bg));
			}else if(colorType==PURPLE){
				view.setBackgroundColor(ResourceUtil.getColor(R.color.anonymous_purple_bg));
			}
		}
		// If the data model is null, the title, icon, time and barrage views keep whatever this
		// recycled row showed before.
		anonymousTopicModel= (AnonymousTopicModel) item.getDataModel();
		if(anonymousTopicModel!=null){
			// The trailing space keeps an appended "ic_new" token apart from the title text, e.g.
			// "Title " becomes "Title ic_new ".
			String title=anonymousTopicModel.getTitle()+" ";
			int hotType=anonymousTopicModel.getHotType();
			// Hot types 1 and 2 take the status icon slot, so an essence post shows its mark as an
			// inline "ic_perfect" token instead; e.g. hotType 2 with essence gives icon
			// topic_explode and title "ic_perfect Title ".
			if(hotType == 1 || hotType == 2){//火力指数标签
				mIvAnTopicStatus.setVisibility(View.VISIBLE);
				if (hotType==1){
					mIvAnTopicStatus.setImageResource(R.drawable.topic_hot);
				}else {
					mIvAnTopicStatus.setImageResource(R.drawable.topic_explode);
				}
				if (anonymousTopicModel.isEssence()){
					title = "ic_perfect "+ title;
				}
			}else{
				if(anonymousTopicModel.isEssence()){//加精标签
					mIvAnTopicStatus.setVisibility(View.VISIBLE);
					mIvAnTopicStatus.setImageResource(R.drawable.topic_perfect);
				}else{
					// INVISIBLE rather than GONE keeps the icon's space in the layout, so the
					// title does not shift.
					mIvAnTopicStatus.setVisibility(View.INVISIBLE);
				}
			}
			if(anonymousTopicModel.isShowReplyTime()){
				mtvAnPostTime.setText(TimeUtil.formatTime(anonymousTopicModel.getLastEditTime()));
			}else {
				// Cleared explicitly so a recycled row does not keep the previous item's time.
				mtvAnPostTime.setText("");
			}
			if (anonymousTopicModel.isNewSubject()){ //最新标签
				title = title +"ic_new ";
			}
			SpannableString spannableString = new SpannableString(title);

			// The tokens passed here are the ones inserted into the title above; both calls run on
			// every title, even one containing neither token.
			HighlightUtil.applySpan(view.getContext(), title, spannableString, "ic_perfect",
					R.drawable.topic_perfect, 1.05f);
			HighlightUtil.applySpan(view.getContext(), title, spannableString, "ic_new",
					R.drawable.topic_new, 1.0f);
			mTvTopicTitle.setText(spannableString);
			mTvAnFansNum.setText(StringUtil.formatCount(anonymousTopicModel.getJoinCount()));
			// Both lines need at least two barrage entries; with zero or one entry both lines and
			// the separator are hidden, so a single entry is never shown.
			if(anonymousTopicModel.getBarrage()!=null&&anonymousTopicModel.getBarrage().size()>1){
				mTvAnComment1.setVisibility(View.VISIBLE);
				mTvAnComment2.setVisibility(View.VISIBLE);
				mTvAnComment1.setText(anonymousTopicModel.getBarrage().get(0).getTxt());
				mTvAnComment2.setText(anonymousTopicModel.getBarrage().get(1).getTxt());
			}else{
				mTvAnComment1.setVisibility(View.GONE);
				mTvAnComment2.setVisibility(View.GONE);
				mItemSper.setVisibility(View.GONE);
			}
		}
	}

}
