/*
 * Shows a bottom-anchored dialog of share targets for either a collect model or a plain link. The
 * factory methods store a type and its payload in the arguments, and onCreate copies them into
 * fields. onCreateView sizes the target row to the screen width. onClick sends the chosen target
 * to the matching helper, with shareType picking which payload to pass, and then dismisses the
 * dialog.
 */
package com.netease.gacha.module.global.dialog.share;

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
import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.soviethorizontalscrollview.SovietHorizontalScrollView;
import com.netease.gacha.module.share.ClipboardShareHelper;
import com.netease.gacha.module.share.QQShareHelper;
import com.netease.gacha.module.share.QZoneShareHelper;
import com.netease.gacha.module.share.WechatMomentsShareHelper;
import com.netease.gacha.module.share.WechatShareHelper;
import com.netease.gacha.module.share.SinaWeiboShareHelper;
import com.netease.gacha.module.userpage.model.CollectInfoModel;
import com.netease.gacha.module.web.activity.WebActivity;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {


    /**
     * Scales against a 360-wide baseline, so on a 1080 px screen this is 1080 * 15 / 360 = 45 px.
     * Being static, it is computed once when the class loads, so ScreenUtil.screenWidth must
     * already be set by then.
     */
    private static final int smallMargin = (int) (ScreenUtil.screenWidth * (15.0f / 360.0f));//外边界间距
    /**
     * Square icon edge on the same baseline: 1080 * 49 / 360 = 147 px on a 1080 px screen.
     */
    private static final int iconSize = (int) (ScreenUtil.screenWidth * (49.0f / 360.0f));//icon的大小

    private TextView cancelText;
    private ImageView wechatIcon;
    private ImageView momentIcon;
    private ImageView weiboIcon;
    private ImageView qqIcon;
    private ImageView qzoneIcon;
    private ImageView copyLinkIcon;
    private ImageView openBrowserIcon;
    private LinearLayout wechatLayout;
    private LinearLayout momentLayout;
    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout copyLinkLayout;
    private LinearLayout openBrowserLayout;
    /**
     * Set only for type 1; the three link strings below are set only for type 2, and the other
     * group stays null.
     */
    private CollectInfoModel collectInfo;
    private SovietHorizontalScrollView shareScrollView;
    private String shareUrl;
    private String shareSrc;
    private String shareDescription;

    /**
     * Type 1. The model travels in the arguments as a Serializable, so it is read back again if
     * the fragment is recreated.
     */
    public static ShareDialogFragment newInstanceForCollect(CollectInfoModel collectinfo) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putSerializable("model", collectinfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Type 2. The three strings are passed unchanged to every share helper and may be null.
     */
    public static ShareDialogFragment newInstanceForLink(String url, String src, String des) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putString("url", url);
        bundle.putString("src", src);
        bundle.putString("description", des);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 分享的类型
     * <p/>
     * 1是收藏(CollectInfoModel)的分享
     * <p/>
     * 2是链接的分享
     */
    private int shareType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null, so the fragment has to come from one of the factories.
        // A type other than 1 or 2 leaves every payload field null, and each share button then
        // only dismisses.
        shareType = getArguments().getInt("type");
        if (shareType == 1) {
            collectInfo = (CollectInfoModel) getArguments().getSerializable("model");
        } else if (shareType == 2) {
            shareUrl = getArguments().getString("url");
            shareSrc = getArguments().getString("src");
            shareDescription = getArguments().getString("description");
        }
        // The style is applied here in onCreate, before the dialog itself is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_more_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pins the dialog window to the bottom edge of the screen; getDialog() is non-null because
        // the fragment is shown as a dialog.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_share, null);
        shareScrollView = (SovietHorizontalScrollView) view.findViewById(R.id.hsv_share);
        wechatLayout = (LinearLayout) view.findViewById(R.id.ll_share_wechat);
        momentLayout = (LinearLayout) view.findViewById(R.id.ll_share_moment);
        weiboLayout = (LinearLayout) view.findViewById(R.id.ll_share_weibo);
        qqLayout = (LinearLayout) view.findViewById(R.id.ll_share_qq);
        qzoneLayout = (LinearLayout) view.findViewById(R.id.ll_share_qzone);
        copyLinkLayout = (LinearLayout) view.findViewById(R.id.ll_share_copylink);
        openBrowserLayout = (LinearLayout) view.findViewById(R.id.ll_open_browser);
        wechatIcon = (ImageView) view.findViewById(R.id.iv_share_wechat);
        momentIcon = (ImageView) view.findViewById(R.id.iv_share_moment);
        weiboIcon = (ImageView) view.findViewById(R.id.iv_share_weibo);
        qqIcon = (ImageView) view.findViewById(R.id.iv_share_qq);
        qzoneIcon = (ImageView) view.findViewById(R.id.iv_share_qzone);
        copyLinkIcon = (ImageView) view.findViewById(R.id.iv_share_copylink);
        openBrowserIcon = (ImageView) view.findViewById(R.id.iv_open_browser);

        // Makes the scroll view exactly one screen wide, so the row of targets scrolls sideways
        // once its items are wider than the screen.
        LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareScrollView.setLayoutParams(scrollViewLayoutParams);

        // The first item gets margins on both sides and the rest only on the right, so every gap
        // equals smallMargin: 45 | wechat | 45 | moment | 45 … on a 1080 px screen. One params
        // object is shared by four layouts, which holds only while it is never changed afterwards.
        LinearLayout.LayoutParams firstLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        firstLayoutParams.setMargins(smallMargin, 0, smallMargin, 0);
        LinearLayout.LayoutParams lastLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lastLayoutParams.setMargins(0, 0, smallMargin, 0);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);

        // The copy-link and open-browser items keep their layout params from the XML, and so do
        // their icons.
        wechatLayout.setLayoutParams(firstLayoutParams);
        momentLayout.setLayoutParams(lastLayoutParams);
        weiboLayout.setLayoutParams(lastLayoutParams);
        qqLayout.setLayoutParams(lastLayoutParams);
        qzoneLayout.setLayoutParams(lastLayoutParams);

        cancelText = (TextView) view.findViewById(R.id.tv_cancel);

        wechatIcon.setLayoutParams(iconParams);
        momentIcon.setLayoutParams(iconParams);
        weiboIcon.setLayoutParams(iconParams);
        qqIcon.setLayoutParams(iconParams);
        qzoneIcon.setLayoutParams(iconParams);

        // Every item reports to this single listener, and onClick tells them apart by view id.
        wechatLayout.setOnClickListener(this);
        momentLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
        openBrowserLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each share case follows the same pattern: type 1 shares collectInfo, type 2 shares the
        // link, and the dialog is dismissed in every case.
        switch (v.getId()) {
            case R.id.ll_share_wechat://微信
                if (shareType == 1) {
                    WechatShareHelper.getInstance().shareCollect(collectInfo);
                } else if (shareType == 2) {
                    WechatShareHelper.getInstance().shareLink(shareUrl, shareSrc, shareDescription);
                }
                dismiss();
                break;
            case R.id.ll_share_moment://朋友圈
                if (shareType == 1) {
                    WechatMomentsShareHelper.getInstance().shareCollect(collectInfo);
                } else if (shareType == 2) {
                    WechatMomentsShareHelper.getInstance().shareLink(shareUrl, shareSrc, shareDescription);
                }
                dismiss();
                break;
            case R.id.ll_share_weibo://微博
                if (shareType == 1) {
                    SinaWeiboShareHelper.getInstance().shareCollect(collectInfo);
                } else if (shareType == 2) {
                    SinaWeiboShareHelper.getInstance().shareLink(shareUrl, shareSrc, shareDescription);
                }
                dismiss();
                break;
            case R.id.ll_share_qq://QQ
                if (shareType == 1) {
                    QQShareHelper.getInstance().shareCollect(collectInfo);
                } else if (shareType == 2) {
                    QQShareHelper.getInstance().shareLink(shareUrl, shareSrc, shareDescription);
                }
                dismiss();
                break;
            case R.id.ll_share_qzone://QQ空间
                if (shareType == 1) {
                    // QZone gets a new helper through newInstance on every click, while the other
                    // targets reuse a getInstance helper.
                    QZoneShareHelper.newInstance().shareCollect(collectInfo);
                } else if (shareType == 2) {
                    QZoneShareHelper.newInstance().shareLink(shareUrl, shareSrc, shareDescription);
                }
                dismiss();
                break;
            case R.id.tv_cancel://取消
                dismiss();
                break;
            // Type 1 builds the favourite page address, e.g. web base ".../" and id 42 give
            // ".../detail/favorite/42". Type 2 opens shareUrl as it is, and any other type passes
            // null.
            case R.id.ll_open_browser://在浏览器中打开
                String url = null;
                if (shareType == 1) {
                    url = ServerConfig.getWebBaseUrl() + "detail/favorite/" + collectInfo.getId();
                } else if (shareType == 2) {
                    url = shareUrl;
                }
                WebActivity.openInBrowser(url);
                dismiss();
                break;
            // Type 1 copies the favourite link built from the collect id; type 2 copies the raw
            // shareUrl.
            case R.id.ll_share_copylink:
                if (shareType == 1) {
                    ClipboardShareHelper.copyFavoriteLink(v.getContext(), collectInfo.getId());
                } else if (shareType == 2) {
                    ClipboardShareHelper.copyText(v.getContext(), shareUrl);
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
