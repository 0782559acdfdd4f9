/*
 * Shows a dialog pinned to the bottom of the screen with a horizontally scrolling row of five
 * share targets and a cancel button, sized from the screen width. A caller builds it through one
 * of the two newInstance factories, which fill plain fields with a model and a share type. The
 * framework then runs onCreate to pick the dialog style and onCreateView to inflate the layout,
 * size the row and register this fragment as the click listener. onClick uses the share type
 * chosen at construction to send either the topic or the post model to the chosen share helper,
 * then dismisses the dialog.
 */
package com.netease.gacha.module.global.dialog.moredialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.soviethorizontalscrollview.SovietHorizontalScrollView;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.share.QQShareHelper;
import com.netease.gacha.module.share.QZoneShareHelper;
import com.netease.gacha.module.share.WechatMomentsShareHelper;
import com.netease.gacha.module.share.SinaWeiboShareHelper;
import com.netease.gacha.module.share.WechatShareHelper;

public class MoreDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Computed once, when the class is initialised, from ScreenUtil.screenWidth, so the width must
     * already be set by then. On a 1000 px screen the cast truncates 41.67 to 41 px; a width of 0
     * would give 0.
     */
    private static final int margin = (int) (ScreenUtil.screenWidth * 0.041666666f);
    /**
     * Edge length of each square share icon: on a 1000 px screen, 1000 * 0.136111111 = 136.11,
     * which truncates to 136 px.
     */
    private static final int iconSize = (int) (ScreenUtil.screenWidth * 0.136111111f);

    private SovietHorizontalScrollView shareScrollView;
    private LinearLayout wechatLayout;
    private LinearLayout momentLayout;
    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private ImageView wechatIcon;
    private ImageView momentIcon;
    private ImageView weiboIcon;
    private ImageView qqIcon;
    private ImageView qzoneIcon;
    private TextView cancelText;

    // 1: share topic, 2: share topic detail, otherwise share post
    private int shareType;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Shared when shareType is neither 1 nor 2; it stays null when the topic factory is used.
     */
    private CirclePostModel postModel;

    public void setPostModel(CirclePostModel postModel) {
        this.postModel = postModel;
    }

    /**
     * Shared for shareType 1 and 2; it stays null when the post factory is used, so choosing 1 or
     * 2 with that factory passes null to the helper.
     */
    private NewTopicModel topicModel;

    public void setTopicModel(NewTopicModel topicModel) {
        this.topicModel = topicModel;
    }

    private View anchorView;

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    private ShareCallback callback;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Post factory: gainPage becomes shareType, and topicModel is left null. All configuration
     * lives in fields, not in the fragment's arguments bundle.
     */
    public static MoreDialogFragment newInstance(int gainPage, CirclePostModel postModel, View anchorView, ShareCallback callback) {
        MoreDialogFragment moreDialogFragment = new MoreDialogFragment();
        moreDialogFragment.setPostModel(postModel);
        moreDialogFragment.setAnchorView(anchorView);
        moreDialogFragment.setCallback(callback);
        moreDialogFragment.setShareType(gainPage);
        return moreDialogFragment;
    }

    /**
     * Topic factory: the parameter named postModel is stored as the topic model. Pass 1 or 2,
     * because any other value shares the post model, which this factory leaves null.
     */
    public static MoreDialogFragment newInstance(int gainPage, NewTopicModel postModel, View anchorView, ShareCallback callback) {
        MoreDialogFragment moreDialogFragment = new MoreDialogFragment();
        moreDialogFragment.setTopicModel(postModel);
        moreDialogFragment.setAnchorView(anchorView);
        moreDialogFragment.setCallback(callback);
        moreDialogFragment.setShareType(gainPage);
        return moreDialogFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.dialog_more_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window can be pinned to the
        // bottom of the screen here.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // The layout is inflated with a null parent, so the root's XML layout parameters are not
        // applied; the sizes below are set in code instead.
        View view = inflater.inflate(R.layout.dialog_more, null);

        shareScrollView = (SovietHorizontalScrollView) view.findViewById(R.id.hsv_share);
        wechatLayout = (LinearLayout) view.findViewById(R.id.ll_share_wechat);
        momentLayout = (LinearLayout) view.findViewById(R.id.ll_share_moment);
        weiboLayout = (LinearLayout) view.findViewById(R.id.ll_share_weibo);
        qqLayout = (LinearLayout) view.findViewById(R.id.ll_share_qq);
        qzoneLayout = (LinearLayout) view.findViewById(R.id.ll_share_qzone);
        wechatIcon = (ImageView) view.findViewById(R.id.iv_share_wechat);
        momentIcon = (ImageView) view.findViewById(R.id.iv_share_moment);
        weiboIcon = (ImageView) view.findViewById(R.id.iv_share_weibo);
        qqIcon = (ImageView) view.findViewById(R.id.iv_share_qq);
        qzoneIcon = (ImageView) view.findViewById(R.id.iv_share_qzone);
        cancelText = (TextView) view.findViewById(R.id.tv_cancel);

        // The scroll view is forced to the full screen width, and the row of targets scrolls
        // inside it.
        LinearLayout.LayoutParams shareScrollViewLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first target gets a left margin; every target gets a right margin. On a 1000 px
        // screen the row starts 41 px in, and adjacent targets sit 41 px apart.
        LinearLayout.LayoutParams firstLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstLayoutParams.setMargins(margin, 0, margin, 0);
        LinearLayout.LayoutParams normalMarginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        normalMarginLayoutParams.setMargins(0, 0, margin, 0);
        LinearLayout.LayoutParams iconSizeLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        shareScrollView.setLayoutParams(shareScrollViewLayoutParams);
        wechatLayout.setLayoutParams(firstLayoutParams);
        // One params object is shared by the four later layouts, and another by all five icons, so
        // changing either object changes every view that holds it.
        momentLayout.setLayoutParams(normalMarginLayoutParams);
        weiboLayout.setLayoutParams(normalMarginLayoutParams);
        qqLayout.setLayoutParams(normalMarginLayoutParams);
        qzoneLayout.setLayoutParams(normalMarginLayoutParams);
        wechatIcon.setLayoutParams(iconSizeLayoutParams);
        momentIcon.setLayoutParams(iconSizeLayoutParams);
        weiboIcon.setLayoutParams(iconSizeLayoutParams);
        qqIcon.setLayoutParams(iconSizeLayoutParams);
        qzoneIcon.setLayoutParams(iconSizeLayoutParams);

        // All five targets and the cancel text route to onClick, which tells them apart by view
        // id.
        wechatLayout.setOnClickListener(this);
        momentLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each share branch records the same tracking event with a label for its target, picks the
        // helper call from shareType, and then dismisses the dialog. Clicks on ids without a case
        // are ignored.
        switch (view.getId()) {
            case R.id.ll_share_wechat:
                TrackUtil.trackEventByIds(R.string.track_eventId_share,R.string.track_category_postdetail, R.string.track_postdetail_share_wechat);
                if (shareType == 1) {
                    WechatShareHelper.getInstance().shareTopic(topicModel);
                } else if(shareType == 2) {
                    WechatShareHelper.getInstance().shareTopicDetail(topicModel);
                } else {
                    WechatShareHelper.getInstance().sharePost(postModel);
                }
                dismiss();
                break;
            case R.id.ll_share_moment:
                TrackUtil.trackEventByIds(R.string.track_eventId_share,R.string.track_category_postdetail, R.string.track_postdetail_share_wechatmoments);
                if (shareType == 1) {
                    WechatMomentsShareHelper.getInstance().shareTopic(topicModel);
                } else if(shareType == 2) {
                    WechatMomentsShareHelper.getInstance().shareTopicDetail(topicModel);
                } else {
                    WechatMomentsShareHelper.getInstance().sharePost(postModel);
                }
                dismiss();
                break;
            case R.id.ll_share_weibo:
                TrackUtil.trackEventByIds(R.string.track_eventId_share,R.string.track_category_postdetail, R.string.track_postdetail_share_weibo);
                if (shareType == 1) {
                    SinaWeiboShareHelper.getInstance().shareTopic(topicModel);
                } else if(shareType == 2) {
                    SinaWeiboShareHelper.getInstance().shareTopicDetail(topicModel);
                } else {
                    SinaWeiboShareHelper.getInstance().sharePost(postModel);
                }
                dismiss();
                break;
            case R.id.ll_share_qq:
                TrackUtil.trackEventByIds(R.string.track_eventId_share,R.string.track_category_postdetail, R.string.track_postdetail_share_qq);
                if (shareType == 1) {
                    QQShareHelper.getInstance().shareTopic(topicModel);
                } else if(shareType == 2) {
                    QQShareHelper.getInstance().shareTopicDetail(topicModel);
                } else {
                    QQShareHelper.getInstance().sharePost(postModel);
                }
                dismiss();
                break;
            case R.id.ll_share_qzone:
                TrackUtil.trackEventByIds(R.string.track_eventId_share,R.string.track_category_postdetail, R.string.track_postdetail_share_qqzone);
                if (shareType == 1) {
                    // Unlike the other targets, the QZone helper is obtained through newInstance
                    // on every click rather than through getInstance.
                    QZoneShareHelper.newInstance().shareTopic(topicModel);
                } else if(shareType == 2) {
                    QZoneShareHelper.newInstance().shareTopicDetail(topicModel);
                } else {
                    QZoneShareHelper.newInstance().sharePost(postModel);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                // Cancel closes the dialog without tracking or sharing.
                dismiss();
                break;
        }
    }

}
