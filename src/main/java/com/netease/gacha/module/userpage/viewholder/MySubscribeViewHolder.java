/*
 * Binds a SeriesContentModel into a row of the user's subscribed series: cover, title, author,
 * word count, ended or ongoing prefix, a shortened latest chapter title, and a highlight
 * background for unread updates. Tapping the row opens the series content screen. The read button
 * opens the latest chapter's post detail, using a post ID from the local user database or, if none
 * is stored, one fetched with ToReadChapterRequest. Both taps first call hideSubscribePopo, which
 * clears the unread flag and the highlight.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.userpage.request.ToReadChapterRequest;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.application.SessionCache;

@LayoutId(layoutId = R.layout.item_usercenter_mysubscribe)
public class MySubscribeViewHolder extends BaseViewHolder {

    /**
     * Row root that gets the unread or normal background and handles the row click.
     */
    private View item_view;
    private SimpleDraweeView cover;
    private TextView subscribeTitle;
    private TextView author;
    private TextView updateTo;
    private TextView wordsCount;
    /**
     * Used only to get the Context for starting the series content screen.
     */
    private View read_seriescontent;
    private View read;
    private TextView mSeriesHit;
    private ImageView mSeriesImg;

    public MySubscribeViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        cover = (SimpleDraweeView) view.findViewById(R.id.img_left_img);
        subscribeTitle = (TextView) view.findViewById(R.id.tv_subscription_title);
        author = (TextView) view.findViewById(R.id.tv_subscription_author);
        updateTo = (TextView) view.findViewById(R.id.tv_new_update_title);
        wordsCount = (TextView) view.findViewById(R.id.tv_words_count);
        read = view.findViewById(R.id.btn_subscribe_read);
        wordsCount = (TextView) view.findViewById(R.id.tv_words_count);
        mSeriesHit = ((TextView) view.findViewById(R.id.tv_series_hit));
        mSeriesImg = ((ImageView) view.findViewById(R.id.tv_series_img));
        read_seriescontent = view.findViewById(R.id.read_seriescontent);
        item_view = view.findViewById(R.id.item_view);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // Final so the listeners below capture the model of this bind.
        final SeriesContentModel seriesModel = (SeriesContentModel) item.getDataModel();
        setImg(seriesModel.getCoverID());
        // trim is called directly on the title, so getTitle must not return null here.
        subscribeTitle.setText(seriesModel.getTitle().trim());
        author.setText(String.format(ResourceUtil.getString(R.string.subscribe_author), seriesModel.getAuthorName()));
        wordsCount.setText(String.format(ResourceUtil.getString(R.string.subscribe_words), seriesModel.getWorldCount()));
        String title = seriesModel.getLatestChapterTitle();
        // Both branches set the marker and the prefix, so a recycled row never keeps the previous
        // item's state.
        if (seriesModel.isEnd()) {
            mSeriesImg.setVisibility(View.VISIBLE);
            mSeriesHit.setText(ResourceUtil.getString(R.string.finalTo) + " ");
        } else {
            mSeriesImg.setVisibility(View.GONE);
            mSeriesHit.setText(ResourceUtil.getString(R.string.update_to_series) + " ");
        }
        // Made visible again, because an earlier bind with an empty title may have hidden it.
        mSeriesHit.setVisibility(View.VISIBLE);
        if (StringUtil.isEmpty(title)) {
            mSeriesHit.setVisibility(View.GONE);
            updateTo.setText(R.string.least_title_empty_text);
        } else if (title.length() > 10) {
            updateTo.setText(title.substring(0, 9) + "...");
        } else {
            updateTo.setText(seriesModel.getLatestChapterTitle());
        }
        // 根据是否有未读的连载来决定背景
        if (seriesModel.isUnreadRecently()) {
            // Both branches set a background, so a recycled row loses a highlight left by an
            // earlier item.
            item_view.setBackgroundResource(R.drawable.selector_common_unread_list_item);
        } else {
            item_view.setBackgroundResource(R.drawable.selector_common_list_item);
        }
        item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unread flag is cleared before navigating, so the row looks read when the
                // user returns.
                hideSubscribePopo(seriesModel);
                Intent intent = new Intent(read_seriescontent.getContext(), SeriesContentActivity.class);
                // The series screen gets a CirclePostModel under the "post" extra that carries the
                // serial ID and a fixed author ID string.
                CirclePostModel post = new CirclePostModel();
                post.setSerialID(seriesModel.getSerialID());
                post.setAuthorID("234");
                intent.putExtra("post", post);
                read_seriescontent.getContext().startActivity(intent);
                // The tracking event is sent after the activity is started.
                TrackUtil.trackEventByIds(R.string.track_eventId_seriesdetail_invite,
                        R.string.track_category_postdetail, R.string.track_blank);
            }
        });

        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no latest chapter, the tap only shows an error toast; it does not navigate
                // and does not clear the unread flag.
                if (StringUtil.isEmpty(seriesModel.getLatestChapterTitle())) {
                    ToastUtil.showErrorToast(R.string.least_title_empty);
                } else {
                    hideSubscribePopo(seriesModel);
                    // The local lookup comes first; the network request runs only when no post ID
                    // is stored for this serial.
                    String postId = SessionCache.getUserDb().findPostIdBySerial(seriesModel.getSerialID());
                    if (StringUtil.isEmpty(postId)) {
                        new ToReadChapterRequest(seriesModel.getSerialID()).send(new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // The result is cast to CirclePostModel, and its ID opens the post
                                // detail.
                                CirclePostModel post = (CirclePostModel) result;
                                PostDetailAllActivity.start(item_view.getContext(), post.getId());
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                // Any request error gives the same generic HTTP error toast, and
                                // nothing opens.
                                ToastUtil.showToast(R.string.http_error);
                            }
                        });
                    } else {
                        PostDetailAllActivity.start(item_view.getContext(), postId);
                    }
                }
            }
        });
    }

    /**
     * Acts only when the flag is set. It changes the model in place, so later refreshes of the
     * same model keep the normal background.
     */
    private void hideSubscribePopo(SeriesContentModel seriesModel) {
        if (seriesModel.isUnreadRecently()) {
            seriesModel.setUnreadRecently(false);
            item_view.setBackgroundResource(R.drawable.selector_common_list_item);
        }
    }

    /**
     * 设置图片
     */
    public void setImg(String url) {
        // A square size from ImageSizeConfig is used for both width and height.
        ImageHelper
                .setCoverImage(cover, url, ImageSizeConfig.size, ImageSizeConfig.size);
    }

}
