/*
 * Binds a recommended-user card, either a type 0 entry or a Weibo friend (type 1), from the
 * RecommendUserModel carried by the item. It shows the portrait, the name, an optional section
 * subtitle, a follow or followed state, and up to three post thumbnails that each open post
 * detail. Tapping follow sends an AddInterestRequest. On success the callback updates the captured
 * model's relation, redraws the button only if this holder still shows that same model, and posts
 * a type-specific EventBus event with tracking. The click listeners read the model field at tap
 * time, so they act on whatever model the holder was bound to most recently.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.TextStyleUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareDraweeView;
import com.netease.gacha.common.view.squareview.SquareRelativeLayout;
import com.netease.gacha.module.dynamic.event.RecommendUserEvent;
import com.netease.gacha.module.dynamic.event.RecommendUserStateEvent;
import com.netease.gacha.module.dynamic.model.PostInfoModel;
import com.netease.gacha.module.dynamic.model.RecommendUserModel;
import com.netease.gacha.module.global.dialog.CloseWeiboRecomDialog;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

@LayoutId(layoutId = R.layout.item_dynamic_detailed_hot_follow)
public class DynamicDetailedHotFollowViewHolder extends BaseViewHolder {

    /**
     * Replaced on every refresh; the listeners attached in refresh read this field when clicked,
     * not the model that was current when they were attached.
     */
    private RecommendUserModel mRecommendUserModel;
    private RelativeLayout mLl_hot_follow_subtitle;
    private SimpleDraweeView mSdv_portrait;
    private TextView mTv_name;
    private TextView mTv_support_count;
    private ImageView mTv_not_interested;
    private TextView mSubtitle;
    private TextView mTvConcerned;
    private RelativeLayout mRl_Concern;
    private RelativeLayout mRl_Concerned;
    private View mV_fake_view;
    /**
     * Three parallel arrays, one slot for each thumbnail position 0 to 2, filled in inflate and
     * indexed by the same i in refresh.
     */
    private SquareRelativeLayout[] mRl_post_infos;
    private SquareDraweeView[] mSdv_post_infos;
    private TextView[] mTv_post_info_single_titles;
    private LinearLayout mLl_post_info;
    private View mV_RecycleViewDividerBittomLine;
    private View mV_Divider_Bottom;
    private LinearLayout mLlDivideLine;

    /**
     * Thumbnail request size in pixels, the screen width minus 44dp, computed once per holder. For
     * example, if dpToPx(44) returns 132, a 1080 px wide screen gives 948.
     */
    private final int POST_INFO_IMAGE_WIDTH = ScreenUtil.screenWidth - ScreenUtil.dpToPx(44);

    public DynamicDetailedHotFollowViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mLl_hot_follow_subtitle = (RelativeLayout) view.findViewById(R.id.ll_hot_follow_subtitle);
        // mSubtitle is the tv_title view; refresh sets its heading text according to the entry
        // type.
        mSubtitle = (TextView) view.findViewById(R.id.tv_title);
        mSdv_portrait = (SimpleDraweeView) view.findViewById(R.id.sdv_portrait);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mTv_support_count = (TextView) view.findViewById(R.id.tv_support_count);
        mLlDivideLine = (LinearLayout) view.findViewById(R.id.ll_divideline);
        mRl_Concern = (RelativeLayout) view.findViewById(R.id.concern);
        mRl_Concerned = (RelativeLayout) view.findViewById(R.id.hasconcern);
        mLl_post_info = (LinearLayout) view.findViewById(R.id.ll_post_info);
        mTv_not_interested = (ImageView) view.findViewById(R.id.iv_nointerest);
        mV_RecycleViewDividerBittomLine = view.findViewById(R.id.bottom_line);
        mTvConcerned = (TextView) view.findViewById(R.id.tv_concernd);


        // Sized 3 to match the three fixed thumbnail slots in the layout; refresh loops exactly
        // this many times.
        mRl_post_infos = new SquareRelativeLayout[3];
        mSdv_post_infos = new SquareDraweeView[3];
        mTv_post_info_single_titles = new TextView[3];
        mRl_post_infos[0] = (SquareRelativeLayout) view.findViewById(R.id.rl_post_info0);
        mRl_post_infos[1] = (SquareRelativeLayout) view.findViewById(R.id.rl_post_info1);
        mRl_post_infos[2] = (SquareRelativeLayout) view.findViewById(R.id.rl_post_info2);
        mSdv_post_infos[0] = (SquareDraweeView) view.findViewById(R.id.sdv_post_info0);
        mSdv_post_infos[1] = (SquareDraweeView) view.findViewById(R.id.sdv_post_info1);
        mSdv_post_infos[2] = (SquareDraweeView) view.findViewById(R.id.sdv_post_info2);
        mTv_post_info_single_titles[0] = (TextView) view.findViewById(R.id.tv_post_info_single_title0);
        mTv_post_info_single_titles[1] = (TextView) view.findViewById(R.id.tv_post_info_single_title1);
        mTv_post_info_single_titles[2] = (TextView) view.findViewById(R.id.tv_post_info_single_title2);

        mV_Divider_Bottom = view.findViewById(R.id.v_divider_bottom);
        mV_fake_view = view.findViewById(R.id.v_fake_view);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The cast assumes the item's data model is a RecommendUserModel.
        mRecommendUserModel = (RecommendUserModel) item.getDataModel();

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The subtitle header and the divider line share one flag, so they always show or hide
        // together.
        mLl_hot_follow_subtitle.setVisibility(mRecommendUserModel.isShowSubtitle() ? View.VISIBLE : View.GONE);
        mLlDivideLine.setVisibility(mRecommendUserModel.isShowSubtitle() ? View.VISIBLE : View.GONE);

        List<PostInfoModel> postInfos = mRecommendUserModel.getPostInfos();

        //Portrait
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mRecommendUserModel.getPortrait(), 40, 40);
        // The portrait URI is built for a 40 by 40 thumbnail.
        mSdv_portrait.setImageURI(uri);
        // One listener is shared by the portrait, the name and the whole row. Each tap opens the
        // user page, but only the name and portrait ids also record a tracking event, so a tap
        // elsewhere on the row tracks nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageActivity.startUserPage(v.getContext(), mRecommendUserModel.getUid());

                switch (v.getId()){
                    case R.id.tv_name:
                        TrackUtil.trackEventByIds(R.string.track_eventId_twodegree_connection,R.string.track_category_homepage, R.string.track_click_to_twodegree_connection_name);
                        break;
                    case R.id.sdv_portrait:
                        TrackUtil.trackEventByIds(R.string.track_eventId_twodegree_connection,R.string.track_category_homepage, R.string.track_click_to_twodegree_connection_sdv);
                        break;
                }
            }
        };
        mSdv_portrait.setOnClickListener(clickListener);

        //Name
        mTv_name.setOnClickListener(clickListener);
        view.setOnClickListener(clickListener);
        mTv_name.setText(mRecommendUserModel.getNickname());

        //support count
        if (mRecommendUserModel.getType() == 0) {        //热门
            // For type 0 the count text is formatted and its leading digits are colored (57 colors
            // the first 2 characters), and the view is then set to GONE straight after.
            String string = StringUtil.formatString(R.string.like_count, mRecommendUserModel.getSupportCount());
            TextStyleUtil.setColoredText(mTv_support_count, string,
                    R.color.text_green, 0, (mRecommendUserModel.getSupportCount() + "").length());
            mTv_support_count.setVisibility(View.GONE);

            mSubtitle.setText(ResourceUtil.getString(R.string.hot_follow_subtitle));
            mV_RecycleViewDividerBittomLine.setVisibility(View.VISIBLE);
        } else {   //微博
            // In the Weibo branch, characters 2 to 4 of the subtitle are highlighted, the count
            // view is reused to show the model's name, and the bottom divider is hidden.
            TextStyleUtil.setColoredText(mSubtitle,
                    ResourceUtil.getString(R.string.hot_from_weibo_subtitle),
                    R.color.text_black_search, 2, 4);

            mTv_support_count.setText(mRecommendUserModel.getName());
            mTv_support_count.setVisibility(View.VISIBLE);
            mV_RecycleViewDividerBittomLine.setVisibility(View.GONE);

        }
        // The close icon is visible only for Weibo entries inside a list, that is, when
        // isBetweenList is true and the type is 1.
        mTv_not_interested.setVisibility(mRecommendUserModel.isBetweenList() && mRecommendUserModel.getType() == 1 ? View.VISIBLE : View.GONE);

        if (mRecommendUserModel.isBetweenList()) {
            // The click reads the current model's type when tapped, so taps on type 0 entries do
            // nothing.
            mTv_not_interested.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecommendUserModel.getType() != 0) {
                        new CloseWeiboRecomDialog(v.getContext()).show();
                    }
                }
            });
        }

        //关注按钮
        refreshFocusStatus(mRecommendUserModel);

        //更新Post数值
        int postInfoMsgCount;
        // A null post list is treated as empty.
        if (postInfos == null) {
            postInfoMsgCount = 0;
        } else {
            postInfoMsgCount = postInfos.size();
        }
        // With no posts, the thumbnail row and the bottom divider are hidden and the fake spacer
        // view is shown in their place.
        if (postInfoMsgCount <= 0) {  //postInfo 不显示处理
            mLl_post_info.setVisibility(View.GONE);
            mV_Divider_Bottom.setVisibility(View.GONE);
            mV_fake_view.setVisibility(View.VISIBLE);
        } else {
            mLl_post_info.setVisibility(View.VISIBLE);
            mV_Divider_Bottom.setVisibility(View.VISIBLE);
            mV_fake_view.setVisibility(View.GONE);
            // Always walks all three slots, and slots past the list size become INVISIBLE, keeping
            // their space, and lose their click listener. For example, two posts fill slots 0 and
            // 1 and blank slot 2. Posts beyond the third are not shown.
            for (int i = 0; i < 3; i++) {
                if (i < postInfoMsgCount) {
                    final PostInfoModel postInfo = postInfos.get(i);
                    mRl_post_infos[i].setVisibility(View.VISIBLE);
                    // Deleted or shielded posts show a fixed placeholder drawable, and this branch
                    // attaches no new click listener.
                    if (postInfo.isDelete() || postInfo.isShield()) {
                        mSdv_post_infos[i].setImageURI(FrescoUtils.getResourceUri(R.drawable.bg_post_deleted_or_shield));
                    } else {
                        // Type 1 posts show text instead of an image. Serial posts join the title
                        // and subtitle with a space, so a title "Tale" with subtitle "Part 2"
                        // gives "Tale Part 2".
                        if (postInfo.getType() == 1) {
                            mSdv_post_infos[i].setVisibility(View.GONE);
                            mTv_post_info_single_titles[i].setVisibility(View.VISIBLE);
                            if (postInfo.isIsSerial()) {
                                String string = postInfo.getTitle() + " " + postInfo.getSubTitle();
                                mTv_post_info_single_titles[i].setText(string);
                            } else {
                                mTv_post_info_single_titles[i].setText(postInfo.getTitle());
                            }
                        } else {
                            mSdv_post_infos[i].setVisibility(View.VISIBLE);
                            mTv_post_info_single_titles[i].setVisibility(View.GONE);
                        }
                        // The image URI is set even for type 1, whose image view was just hidden.
                        // An empty or null image id falls back to a bundled default cover passed
                        // through the same builder.
                        String imageID = postInfo.getImageID();
                        if (!TextUtils.isEmpty(imageID)) {
                            // Requests a square image of POST_INFO_IMAGE_WIDTH on each side, with
                            // 30 passed as the builder's last argument.
                            Uri webpEnlargedUri = ImageUrlBuilder.getWebpEnlargedUri(imageID, POST_INFO_IMAGE_WIDTH, POST_INFO_IMAGE_WIDTH, 30);
                            mSdv_post_infos[i].setImageURI(webpEnlargedUri);
                        } else {
                            Uri webpEnlargedUri = ImageUrlBuilder.getWebpEnlargedUri(FrescoUtils.getResourceUriString(R.drawable.ic_post_info_default_cover), POST_INFO_IMAGE_WIDTH, POST_INFO_IMAGE_WIDTH, 30);
                            mSdv_post_infos[i].setImageURI(webpEnlargedUri);
                        }
                        // postInfo is final, so each listener captures its own slot's post id.
                        mRl_post_infos[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PostDetailAllActivity.start(v.getContext(), postInfo.getId());

                                TrackUtil.trackEventByIds(R.string.track_eventId_twodegree_connection,R.string.track_category_homepage, R.string.track_click_to_twodegree_postdetail);
                            }
                        });
                    }
                } else {
                    mRl_post_infos[i].setVisibility(View.INVISIBLE);
                    mRl_post_infos[i].setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Relations 0 and 2 count as not followed and show the follow button. Any other value shows
     * the followed state, with the mutual text for 3 and the plain followed text otherwise.
     */
    private void refreshFocusStatus(RecommendUserModel model) {
        boolean isConern;
        switch (model.getRelation()) {
            case 0:
                isConern = false;
                break;
            case 2:
                isConern = false;
                break;
            default:
                isConern = true;
                break;
        }
        if (isConern) {
            mRl_Concern.setVisibility(View.GONE);
            mRl_Concerned.setVisibility(View.VISIBLE);
            if (model.getRelation() == 3) {
                mTvConcerned.setText(ResourceUtil.getString(R.string.followed_eachother));
            } else {
                mTvConcerned.setText(ResourceUtil.getString(R.string.followed));
            }

        } else {
            mRl_Concern.setVisibility(View.VISIBLE);
            mRl_Concerned.setVisibility(View.GONE);
            mRl_Concern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the uid of the holder's current model at tap time.
                    requestAddFoucs(mRecommendUserModel.getUid());
                }
            });
        }
    }

    public void requestAddFoucs(String uid) {
        AddInterestRequest request = new AddInterestRequest(uid);
        // Captures the model at send time, so the callback updates that model even if the holder
        // is rebound before the reply arrives.
        final RecommendUserModel model = mRecommendUserModel;
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.showSuccessToast(R.string.userpage_foucs_success);
                // Relation 0 becomes 1, and any other starting value, such as 2, becomes 3, which
                // refreshFocusStatus shows as mutual.
                if (model.getRelation() == 0) {
                    model.setRelation(1);//我已关注
                } else {
                    model.setRelation(3);//互相关注
                }
                // Identity check: the button is redrawn only if this holder still displays the
                // same model object. Otherwise the new relation appears the next time that model
                // is bound.
                if (model == mRecommendUserModel) {
                    refreshFocusStatus(model);
                }


                // Type 0 entries inside a list post a RecommendUserStateEvent with flags true and
                // false, and type 1 entries inside a list post a RecommendUserEvent. Entries
                // outside a list post nothing and record no tracking.
                if (model.isBetweenList() && model.getType() == 0) {
                    EventBus.getDefault().post(new RecommendUserStateEvent(true, false, model));
                    TrackUtil.trackEventByIds(R.string.track_eventId_twodegree_connection,R.string.track_category_homepage, R.string.track_click_to_follow);
                } else if (model.isBetweenList() && model.getType() == 1) {
                    EventBus.getDefault().post(new RecommendUserEvent(model));

                    TrackUtil.trackEventByIds(R.string.track_eventId_weibo_friends,R.string.track_category_homepage, R.string.track_attention_weibo_friends);
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                // Logs the server message and shows a generic error, leaving the model's relation
                // unchanged.
                Logger.logVerbose(message);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }
}
