/*
 * Shares content to QQ Zone through ShareSDK. Each helper that is built registers a listener on
 * the QZone platform that posts to the inherited handler: 1 on completion, 0 on an error while the
 * QQ client is present, 3 when the client is missing, and nothing on cancel. The fill overrides
 * follow the QQ helper but also set site to the app name and siteUrl to the inherited url for
 * every kind of content. onShare and shareFromJs replace the inherited shareParams with a new
 * QZone params object and share it right away, so any earlier fills are discarded.
 */
package com.netease.gacha.module.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.model.JsToNativeModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.userpage.model.PhotoModel;
import com.netease.gacha.network.ImageUrlBuilder;

import java.util.HashMap;

/**
 * 通过 ShareSDK 分享到 QQ 空间
 * */
public class QZoneShareHelper extends BaseShareHelper {
    private static QZoneShareHelper instance = null;

    private QZoneShareHelper() {
        platform = ShareSDK.getPlatform(QZone.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform sharePlatform, int action, HashMap<String, Object> result) {
                handler.sendEmptyMessage(1);
            }
            public void onError(Platform sharePlatform, int action, Throwable throwable) {
                // Code 0 is sent only when the client is valid and the throwable is not a
                // QQClientNotExistException. If either check fails, the missing-client code 3 is
                // sent instead.
                if(ShareSDK.getPlatform(QZone.NAME).isClientValid() && !(throwable instanceof QQClientNotExistException)){  //qq客户端安装了
                    handler.sendEmptyMessage(0);
                }else{  //qq客户端没安装
                    handler.sendEmptyMessage(3);
                }
            }
            public void onCancel(Platform sharePlatform, int action) {
            }
        });
    }

    /**
     * This helper is not cached. Each call builds a new helper and registers a new listener on the
     * platform that ShareSDK returns.
     */
    public static QZoneShareHelper newInstance() {
        return new QZoneShareHelper();
    }

    @Override
    protected void fillPhotoFields(final PhotoModel photoModel) {
        title = defaultPhotoTitle();
        text = defaultPhotoContent();
        if (!StringUtil.isEmpty(photoModel.getPicid())) {
            // The image side is a third of the screen width, so a 720 px screen gives a 240x240
            // request.
            int len = ScreenUtil.screenWidth / 3;
            imageUrl = ImageUrlBuilder.getJpegEnlargedUrl(photoModel.getPicid(), 1, len, len, 5, 5, 30);
        } else {
            imageUrl = ResourceUtil.getString(R.string.share_icon_url);
        }
        shareParams.setTitle(title);
        shareParams.setTitleUrl(url);   // 标题的超链接
        // QZone also shows a source site, and each fill here sets it to the app name and the
        // shared url.
        shareParams.setSite(ResourceUtil.getString(R.string.app_name));
        shareParams.setSiteUrl(url);
    }

    @Override
    protected void fillPostFields(final CirclePostModel postModel) {
        int len = ScreenUtil.screenWidth / 3;
        if (!StringUtil.isEmpty(postModel.getShareImage())) {
            imageUrl = ImageUrlBuilder.getJpegThumbnailUrl(postModel.getShareImage(), len, len, 75);
        } else {
            // Falls back to the image at shareImgIndex only when the id array is non-null and
            // longer than that index. Otherwise imageUrl is left as it was.
            if (postModel.getImagesID() != null && postModel.getImagesID().length > postModel.getShareImgIndex()) {
                imageUrl = ImageUrlBuilder.getJpegThumbnailUrl(postModel.getImagesID()[postModel.getShareImgIndex()], len, len, 75);
            }
        }
        // title is used as the inherited field currently holds it; this method does not assign it.
        shareParams.setTitle(title);
        shareParams.setTitleUrl(url);  // 标题的超链接
        shareParams.setSite(ResourceUtil.getString(R.string.app_name));
        shareParams.setSiteUrl(url);
    }

    @Override
    protected void fillTopicFields(final NewTopicModel topicModel) {
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url)); // 图片
        shareParams.setTitle(topicModel.getTitle());
        shareParams.setTitleUrl(url);   // 标题的超链接
        shareParams.setSite(ResourceUtil.getString(R.string.app_name));
        shareParams.setSiteUrl(url);
        // An isAnonymous of 0 uses the named template, and any other value uses the anonymous one.
        // The brief is cut to 30 chars (a 50-char brief becomes 30) and must not be null.
        if (topicModel.getIsAnonymous() == 0) {
            String text = topicModel.getBrief().length() > 30 ? topicModel.getBrief().substring(0, 30) : topicModel.getBrief();
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_newtopic_qq), text, url));
        } else {
            String text = topicModel.getBrief().length() > 30 ? topicModel.getBrief().substring(0, 30) : topicModel.getBrief();
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_newtopic_qq_anonymous), text, url));
        }
    }

    // share follow post
    @Override
    protected void fillTopicDetail(final NewTopicModel topicModel) {
        // Follow-post shares use the parent's original title and the whole brief, with no
        // truncation.
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url));
        shareParams.setTitle(topicModel.getParentOriTitle());
        shareParams.setTitleUrl(url);   // 标题的超链接
        shareParams.setSite(ResourceUtil.getString(R.string.app_name));
        shareParams.setSiteUrl(url);
        if (topicModel.getIsAnonymous() == 0) {
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_follow_post_qq), topicModel.getBrief()));
        } else {
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_follow_post_qq_anonymous), topicModel.getBrief()));
        }
    }

    @Override
    public void onShare() {
        // Replacing the inherited shareParams drops any fields filled earlier. The client link
        // serves as both the title link and the site url.
        shareParams = createShareParams();
        shareParams.setTitle(ResourceUtil.getString(R.string.share_gacha_title));
        shareParams.setTitleUrl(ResourceUtil.getString(R.string.share_gacha_client));   // 标题的超链接
        shareParams.setText(ResourceUtil.getString(R.string.share_gacha));
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url));
        shareParams.setSite(ResourceUtil.getString(R.string.app_name));
        shareParams.setSiteUrl(ResourceUtil.getString(R.string.share_gacha_client));
        platform.share(shareParams);
    }

    @Override
    public Platform.ShareParams createShareParams() {
        return new QZone.ShareParams();
    }

    /**
     * args[1] is the text, args[2] the link and args[3] the image, so at least four entries are
     * needed. The link in args[2] fills both titleUrl and siteUrl.
     */
    public void shareFromJs(final JsToNativeModel bodyModel){
        shareParams = new QZone.ShareParams();
        shareParams.setTitle(ResourceUtil.getString(R.string.share_gacha_title));
        shareParams.setText(bodyModel.getArgs()[1]);
        shareParams.setTitleUrl(bodyModel.getArgs()[2]);
        shareParams.setImageUrl(bodyModel.getArgs()[3]);
        shareParams.setSite(ResourceUtil.getString(R.string.app_name));
        shareParams.setSiteUrl(bodyModel.getArgs()[2]);
        platform.share(shareParams);
    }

}
