/*
 * Shares content to QQ through ShareSDK, using one helper that is created on first use and then
 * reused. The constructor gets the QQ platform and registers a listener that posts a code to the
 * inherited handler: 1 on completion, 0 on error, nothing on cancel. The fill overrides write into
 * the inherited title, text, imageUrl and shareParams, and use the inherited url as the title
 * link. Photo and post fills set the image through imageUrl, while topic fills set the image and
 * text on shareParams directly. onShare and shareFromJs build their own QQ.ShareParams in
 * shareParams2 and share it at once.
 */
package com.netease.gacha.module.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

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
 * 通过 ShareSDK 分享到 QQ
 */
public class QQShareHelper extends BaseShareHelper{
    private static QQShareHelper instance = null;
    /**
     * Holds the params for the two standalone shares, onShare and shareFromJs. They never write to
     * the inherited shareParams, so what the fill methods put there is left as it was.
     */
    private QQ.ShareParams shareParams2;

    private QQShareHelper() {
        platform = ShareSDK.getPlatform(QQ.NAME);
        // onCancel sends no message, so the handler only hears about completion (1) and error (0).
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform sharePlatform, int action, HashMap<String, Object> result) {
                handler.sendEmptyMessage(1);
            }
            public void onError(Platform sharePlatform, int action, Throwable throwable) {
                handler.sendEmptyMessage(0);
            }
            public void onCancel(Platform sharePlatform, int action) {
            }
        });
    }

    /**
     * The first call builds the helper and registers its listener. Later calls return the same
     * object, so the listener is bound only once.
     */
    public static QQShareHelper getInstance() {
        if (instance == null) {
            instance = new QQShareHelper();
        }
        return instance;
    }

    @Override
    protected void fillPhotoFields(final PhotoModel photoModel) {
        title = defaultPhotoTitle();
        text = defaultPhotoContent();
        if (!StringUtil.isEmpty(photoModel.getPicid())) {
            // The thumbnail side is a third of the screen width. For example, a 1080 px screen
            // gives a 360x360 request, and integer division drops any remainder.
            int len = ScreenUtil.screenWidth / 3;
            imageUrl = ImageUrlBuilder.getJpegEnlargedUrl(photoModel.getPicid(), 1, len, len, 5, 5, 30);
        } else {
            // Without a picture id, the app's share icon is used as the image.
            imageUrl = ResourceUtil.getString(R.string.share_icon_url);
        }
        shareParams.setTitle(title);
        shareParams.setTitleUrl(url);   // 标题的超链接
    }

    @Override
    protected void fillPostFields(final CirclePostModel postModel) {
        int len = ScreenUtil.screenWidth / 3;
        // A dedicated share image wins. Otherwise the image at shareImgIndex is used, but only if
        // the array holds that index: with 3 ids, index 2 passes and index 3 does not, and in that
        // case imageUrl keeps its previous value.
        if(!StringUtil.isEmpty(postModel.getShareImage())){
            imageUrl= ImageUrlBuilder.getJpegThumbnailUrl(postModel.getShareImage(), len, len, 75);
        }else{
            if (postModel.getImagesID() != null && postModel.getImagesID().length > postModel.getShareImgIndex()) {
                imageUrl = ImageUrlBuilder.getJpegThumbnailUrl(postModel.getImagesID()[postModel.getShareImgIndex()], len, len, 75);
            }
        }
        // title is not assigned in this method, so it carries whatever the inherited field already
        // holds.
        shareParams.setTitle(title);
        shareParams.setTitleUrl(url);  // 标题的超链接
    }

    @Override
    protected void fillTopicFields(final NewTopicModel topicModel) {
        shareParams.setTitle(topicModel.getTitle());
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url));
        // An isAnonymous of 0 picks the named template, and any other value picks the anonymous
        // one. Both use the brief cut to 30 chars plus the url: a 45-char brief becomes its first
        // 30 chars, a 30-char brief stays whole. getBrief must not be null.
        if (topicModel.getIsAnonymous() == 0) {
            String text = topicModel.getBrief().length() > 30 ? topicModel.getBrief().substring(0, 30) : topicModel.getBrief();
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_newtopic_qq), text, url));
        } else {
            String text = topicModel.getBrief().length() > 30 ? topicModel.getBrief().substring(0, 30) : topicModel.getBrief();
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_newtopic_qq_anonymous), text, url));
        }
        shareParams.setTitleUrl(url);   // 标题的超链接
    }


    @Override
    protected void fillTopicDetail(final NewTopicModel topicModel) {
        // Follow-post shares use the parent post's original title and the full, untruncated brief.
        shareParams.setTitle(topicModel.getParentOriTitle());
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url));
        if (topicModel.getIsAnonymous() == 0) {
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_follow_post_qq), topicModel.getBrief()));
        } else {
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_follow_post_qq_anonymous), topicModel.getBrief()));
        }
        shareParams.setTitleUrl(url);   // 标题的超链接
    }

    @Override
    public void onShare() {
        // A new params object is built on each call, so nothing from a previous share carries
        // over.
        shareParams2 = new QQ.ShareParams();
        shareParams2.setTitle(ResourceUtil.getString(R.string.share_gacha_title));
        shareParams2.setTitleUrl(ResourceUtil.getString(R.string.share_gacha_client));   // 标题的超链接
        shareParams2.setText(ResourceUtil.getString(R.string.share_gacha));
        shareParams2.setImageUrl(ResourceUtil.getString(R.string.share_icon_url)); // 图片
        platform.share(shareParams2);
    }

    @Override
    public Platform.ShareParams createShareParams() {
        return new QQ.ShareParams();
    }

    /**
     * Reads args[1] as the text, args[2] as the title link and args[3] as the image, so the array
     * needs at least four entries. args[0] is not read, and the title is always the fixed resource
     * string.
     */
    public void shareFromJs(final JsToNativeModel bodyModel){
        shareParams2 = new QQ.ShareParams();
        shareParams2.setTitle(ResourceUtil.getString(R.string.share_gacha_title));
        shareParams2.setText(bodyModel.getArgs()[1]);
        shareParams2.setTitleUrl(bodyModel.getArgs()[2]);
        shareParams2.setImageUrl(bodyModel.getArgs()[3]);
        platform.share(shareParams2);
    }
}
