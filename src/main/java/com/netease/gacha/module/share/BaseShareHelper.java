/*
 * Base for per-platform share helpers. Each public share method asks the subclass for fresh
 * ShareParams, fills the shared title, text, url and imageUrl fields from a model, and hands the
 * params to platform.share. The concrete ShareParams type picks the route: Weibo receives plain
 * text, QQ and QZone a titled link, and Wechat and Moments a web page. Subclasses supply the
 * params and fill post, topic, topic-detail and photo fields through the abstract hooks, which run
 * after url is set and before sharing. The fields live on the instance, so values from one share
 * stay until a later call overwrites them.
 */
package com.netease.gacha.module.share;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.string.StringUtil;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.config.ShareContentManager;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.userpage.model.CollectInfoModel;
import com.netease.gacha.module.userpage.model.PhotoModel;
import com.netease.gacha.network.ImageUrlBuilder;

public abstract class BaseShareHelper {
    /**
     * Not assigned in this class; every share path ends in platform.share, so it must be non-null
     * before any share method runs.
     */
    protected Platform platform;
    /**
     * Replaced by createShareParams at the start of each public share method; the three protected
     * share steps throw IllegalArgumentException if it is still null.
     */
    protected Platform.ShareParams shareParams;
    /**
     * Working values for the current share, starting as empty strings and overwritten by the share
     * methods or the fill hooks.
     */
    protected String title = "";
    protected String text = "";
    protected String url = "";
    protected String imageUrl = "";

    /**
     * Static, so one name is seen by every helper instance; it is the value formatted into the
     * default photo title and content.
     */
    protected static String mUserName = "";

    public static void setUserName(String name) {
        mUserName = name;
    }

    /**
     * Maps msg.what to a toast: 0 the failure toast, 1 the success toast, 2 and 3 plain toasts
     * from toast_wechat_not_exist and toast_qq_not_exist; any other code shows nothing.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                ToastUtil.showErrorToast(R.string.share_failure);
                break;

            case 1:
                ToastUtil.showSuccessToast(R.string.share_success);
                break;

            case 2:
                ToastUtil.showToast(R.string.toast_wechat_not_exist);
                break;

            case 3:
                ToastUtil.showToast(R.string.toast_qq_not_exist);
                break;
            }
        }

    };

    /**
     * Does nothing in this class; ShareUtil.showShareDialog calls it on each platform helper.
     */
    public void onShare() {
    }

    /**
     * Text-only step used on the Weibo branches: sets text and image on the current params and
     * shares at once, so no title or link field is sent.
     */
    protected final void shareText(String text, String imageUrl) {
        if (shareParams == null) {
            throw new IllegalArgumentException("mShareParams can't be null");
        }

        shareParams.setText(text);
        shareParams.setImageUrl(imageUrl);
        platform.share(shareParams);
    }

    /**
     * Titled-link step used for QQ and QZone; both the title link and the site link point at url,
     * and the site name is the app name resource.
     */
    protected final void shareLink(String title, String url, String text, String imageUrl) {
        if (shareParams == null) {
            throw new IllegalArgumentException("mShareParams can't be null");
        }

        shareParams.setTitle(title);
        shareParams.setTitleUrl(url);
        // A null or empty text is replaced by a single space, so the text field is never left
        // empty.
        if (!TextUtils.isEmpty(text)) {
            shareParams.setText(text);
        } else {
            shareParams.setText(" ");
        }
        shareParams.setImageUrl(imageUrl);
        shareParams.setSite(ResourceUtil.getString(R.string.app_name));
        shareParams.setSiteUrl(url);
        platform.share(shareParams);

    }

    protected final void shareMoments(String title, String url, String text, String imageUrl) {
        if (shareParams == null) {
            throw new IllegalArgumentException("mShareParams can't be null");
        }
        // Both branches share as a web page with the title; only non-Moments params also get the
        // text, so for Moments the text argument is dropped.
        if(shareParams instanceof WechatMoments.ShareParams){
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(title);
        }else{
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(title);
            shareParams.setText(text);
        }

        shareParams.setUrl(url);
        shareParams.setImageUrl(imageUrl);
        platform.share(shareParams);
    }

    /**
     * 非特定类型的分享
     *
     * @param url
     * @param imageUrl
     * @param text
     */
    public void shareLink(String url, String imageUrl,
                             String text) {
        // The parameters shadow the fields, so this path leaves title, text, url and imageUrl
        // unchanged; a null or empty image falls back to the share icon.
        shareParams = createShareParams();
        String defaultIcon = ResourceUtil.getString(R.string.share_icon_url);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = defaultIcon;
        }

        // Weibo gets the given text followed by the formatted extra that carries url. A params
        // type matching none of the four branches shares nothing.
        if (shareParams instanceof SinaWeibo.ShareParams) {
            String extra = !TextUtils.isEmpty(text) ? text + "" : "";
            extra += StringUtil.formatResource(R.string.share_web_default_extra, new Object[]{url});
            shareText(extra, imageUrl);
        } else if (shareParams instanceof QZone.ShareParams || shareParams instanceof QQ.ShareParams) {
            shareLink("", url, text, imageUrl);
        } else if (shareParams instanceof Wechat.ShareParams) {
            shareMoments("", url, text, imageUrl);
        } else if (shareParams instanceof WechatMoments.ShareParams) {
            // For Moments the text becomes the title with an empty body, while plain Wechat gets
            // an empty title with the text as body; e.g. text "hi" is the Moments title but the
            // Wechat description.
            shareMoments(text, url, "", imageUrl);
        }
    }

    public void shareCollect(CollectInfoModel infoModel) {

        shareParams = createShareParams();

        imageUrl = null;
        // A picture id gives a JPEG URL at quality 75; without one the default share icon is used.
        if (infoModel.getPicid() != null) {
            imageUrl = ImageUrlBuilder
                    .getJpegQualityUrl(infoModel.getPicid(), 75);
        } else {
            imageUrl = ResourceUtil.getString(R.string.share_icon_url);
        }

        title = ShareContentManager.getDefaultShareText(infoModel);
        url = ImageUrlBuilder.getFavoriteDetailUrl(infoModel.getId());

        // Weibo text is built with the flag true and the other platforms with false; shareText
        // passes only text and image, so the title and url set above are not sent to Weibo.
        if (shareParams instanceof SinaWeibo.ShareParams) {
            text = ShareContentManager.getGDanShareText(infoModel, true);

            shareText(text, imageUrl);
        } else if (shareParams instanceof QZone.ShareParams || shareParams instanceof QQ.ShareParams) {
            text = ShareContentManager.getGDanShareText(infoModel, false);
            shareLink(title, url, text, imageUrl);
        } else if (shareParams instanceof Wechat.ShareParams || shareParams instanceof WechatMoments.ShareParams) {
            text = ShareContentManager.getGDanShareText(infoModel, false);
            shareMoments(title, url, text, imageUrl);
        }
    }

    public void shareCircle(CircleModel circleModel) {
        shareParams = createShareParams();
        title = ShareContentManager.getDefaultShareText(circleModel);
        // A null or empty image id falls back to the share icon; otherwise a quality-75 JPEG URL
        // is used.
        imageUrl = TextUtils.isEmpty(circleModel.getImageID()) ?
                ResourceUtil.getString(R.string.share_icon_url)
                : ImageUrlBuilder.getJpegQualityUrl(circleModel.getImageID(), 75);
        url = ImageUrlBuilder.getCircleUrl(circleModel.getId());

        if (shareParams instanceof SinaWeibo.ShareParams) {
            text = ShareContentManager.getCircleShareText(circleModel, true);
            shareText(text, imageUrl);
        } else if (shareParams instanceof QZone.ShareParams || shareParams instanceof QQ.ShareParams) {
            text = ShareContentManager.getCircleShareText(circleModel, false);
            shareLink(title, url, text, imageUrl);
        } else if (shareParams instanceof Wechat.ShareParams || shareParams instanceof WechatMoments.ShareParams) {
            text = ShareContentManager.getCircleShareText(circleModel, false);
            shareMoments(title, url, text, imageUrl);
        }
    }

    public void sharePost(CirclePostModel circlePostModel) {
        shareParams = createShareParams();

        // url starts as the post detail page but is replaced by the post's web link when the post
        // carries its own share content.
        url = ImageUrlBuilder.getDetailPostUrl(circlePostModel.getId());
        // The share icon is set only when the post has no image ids (null or length 0); otherwise
        // imageUrl keeps its current value unless fillPostFields changes it.
        if (circlePostModel.getImagesID() == null || circlePostModel.getImagesID().length <= 0) {
            imageUrl = ResourceUtil.getString(R.string.share_icon_url);
        }
        if (!StringUtil.isEmpty(circlePostModel.getShareContent())) {
            text = circlePostModel.getShareContent();
            url = circlePostModel.getWebLink();
        } else {
            text = ShareContentManager.getPostShareText(circlePostModel, false);
        }
        if (!StringUtil.isEmpty(circlePostModel.getShareTitle())) {
            title = circlePostModel.getShareTitle();
        } else {
            title = ShareContentManager.getDefaultShareText(circlePostModel);
        }
        // Runs after title, text and url are chosen, so the subclass sees them and can change
        // them; this method itself then applies only text and imageUrl.
        fillPostFields(circlePostModel);

        shareParams.setText(text);
        shareParams.setImageUrl(imageUrl);
        platform.share(shareParams);
    }

    public void shareTopic(NewTopicModel newTopicModel) {

        shareParams = createShareParams();
        // Only url is set here; every other param comes from fillTopicFields before sharing.
        url = ImageUrlBuilder.getDetailPostUrl(newTopicModel.getId());
        fillTopicFields(newTopicModel);
        platform.share(shareParams);
    }

    public void shareTopicDetail(NewTopicModel newTopicModel) {
        shareParams = createShareParams();
        // Same flow as shareTopic, but with the follow-subject detail URL and the fillTopicDetail
        // hook.
        url = ImageUrlBuilder.getFollowSubjectDetailUrl(newTopicModel.getId());
        fillTopicDetail(newTopicModel);
        platform.share(shareParams);
    }

    public void sharePhoto(PhotoModel photoModel) {
        shareParams = createShareParams();

        // text and imageUrl are read after fillPhotoFields runs, so values it sets take effect
        // over earlier ones.
        url = ImageUrlBuilder.getDetailPostUrl(photoModel.getPostid());
        fillPhotoFields(photoModel);
        shareParams.setText(text);
        shareParams.setImageUrl(imageUrl);
        platform.share(shareParams);
    }

    /**
     * Both defaults format a resource string with the static user name, which stays empty until
     * setUserName is called.
     */
    protected String defaultPhotoTitle() {
        return StringUtil.formatResource(R.string.share_photo_title_default, new Object[]{mUserName});
    }

    protected String defaultPhotoContent() {
        return StringUtil.formatResource(R.string.share_photo_content_default, new Object[]{mUserName});
    }

    /**
     * Called first in every public share method except onShare; the returned type decides which
     * branch the routing methods take.
     */
    protected abstract Platform.ShareParams createShareParams();

    protected abstract void fillPostFields(CirclePostModel circlePostModel);

    protected abstract void fillTopicFields(NewTopicModel newTopicModel);

    protected abstract void fillTopicDetail(NewTopicModel newTopicModel);

    protected abstract void fillPhotoFields(PhotoModel photoModel);

    /**
     * 截取纯文本字符串
     *
     * @param text 要截取的字符串
     * @return 返回截取的字符串
     */
    public static String truncateText(String text) {
        // Delegates to StringUtil.truncate with a limit of 15.
        return StringUtil.truncate(text, 15);
    }
}
