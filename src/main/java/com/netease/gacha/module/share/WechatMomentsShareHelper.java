/*
 * Shares content to WeChat Moments through ShareSDK as a webpage card. The constructor only
 * fetches the platform, and getInstance binds the result listener on every call. The listener
 * posts to the inherited handler: 1 on completion, 2 when the WeChat client is missing, 0 on other
 * errors and nothing on cancel. Every fill override sets the webpage share type and passes the
 * inherited url through setUrl, not setTitleUrl. Topic fills set a formatted title and the icon
 * but no text. onShare and shareFromJs replace shareParams and share immediately.
 */
package com.netease.gacha.module.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.model.JsToNativeModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.userpage.model.PhotoModel;
import com.netease.gacha.network.ImageUrlBuilder;

import java.util.HashMap;

/**
 * 通过 ShareSDK 分享到微信朋友圈
 * */
public class WechatMomentsShareHelper extends BaseShareHelper {
    private static WechatMomentsShareHelper instance = null;

    private WechatMomentsShareHelper() {
        platform = ShareSDK.getPlatform(WechatMoments.NAME);
    }

    /**
     * Builds a new listener object on every call and sets it on the platform.
     */
    public void bindListener(){
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform sharePlatform, int action, HashMap<String, Object> result) {
                handler.sendEmptyMessage(1);
            }
            public void onError(Platform sharePlatform, int action, Throwable throwable) {
                // Only a missing WeChat client yields 2; any other throwable yields 0.
                if(throwable instanceof WechatClientNotExistException){  //微信客户端没有安装的回调
                    handler.sendEmptyMessage(2);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }
            public void onCancel(Platform sharePlatform, int action) {
            }
        });
     }

    public static WechatMomentsShareHelper getInstance() {
        if (instance == null) {
            instance = new WechatMomentsShareHelper();
        }
        // Rebinding runs on every call, whether or not the helper was cached, so the platform's
        // listener is set again each time the helper is fetched.
        instance.bindListener();
        return instance;
    }

    @Override
    protected void fillPhotoFields(final PhotoModel photoModel) {
        // Uses the webpage share type, whose link is the url passed to setUrl at the end of this
        // method.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        title = defaultPhotoTitle();
        text = defaultPhotoContent();
        if (!StringUtil.isEmpty(photoModel.getPicid())){
            // Requests a fixed 120x120 image, independent of the screen width that the QQ helpers
            // use.
            imageUrl = ImageUrlBuilder.getJpegEnlargedUrl(photoModel.getPicid(),1,120,120,5,0,30);
        } else {
            imageUrl = ResourceUtil.getString(R.string.share_icon_url);
        }
        shareParams.setTitle(title);
        shareParams.setUrl(url);
    }

    @Override
    protected void fillPostFields(final CirclePostModel postModel) {
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        if(!StringUtil.isEmpty(postModel.getShareImage())){
            imageUrl= ImageUrlBuilder.getJpegThumbnailUrl(postModel.getShareImage(), 120, 120, 75);
        }else{
            // The indexed fallback is used only when the id array exists and holds shareImgIndex.
            // Otherwise imageUrl is left untouched.
            if (postModel.getImagesID() != null && postModel.getImagesID().length > postModel.getShareImgIndex()) {
                imageUrl = ImageUrlBuilder.getJpegThumbnailUrl(postModel.getImagesID()[postModel.getShareImgIndex()], 120, 120, 75);
            }
        }
        // title is used as the inherited field currently holds it; this method does not assign it.
        shareParams.setTitle(title);
        shareParams.setUrl(url);
    }

    @Override
    protected void fillTopicFields(final NewTopicModel topicModel) {
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url));
        // Anonymity decides which template wraps the topic title: 0 uses the named one, any other
        // value the anonymous one. No text is set on either path.
        if (topicModel.getIsAnonymous() == 0) {
            shareParams.setTitle(String.format(ResourceUtil.getString(R.string.share_newtopic_wechat), topicModel.getTitle()));
        } else {
            shareParams.setTitle(String.format(ResourceUtil.getString(R.string.share_newtopic_wechat_anonymous), topicModel.getTitle()));
        }
        shareParams.setUrl(url);
    }

    @Override
    protected void fillTopicDetail(final NewTopicModel topicModel) {
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url));
        if (topicModel.getIsAnonymous() == 0) {
            // Follow-post cards wrap the parent post's original title instead of the topic title.
            shareParams.setTitle(String.format(ResourceUtil.getString(R.string.share_follow_post_wechat), topicModel.getParentOriTitle()));
        } else {
            shareParams.setTitle(String.format(ResourceUtil.getString(R.string.share_follow_post_wechat_anonymous), topicModel.getParentOriTitle()));
        }
        shareParams.setUrl(url);
    }


    @Override
    public void onShare() {
        shareParams = createShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        // The share_gacha string is used as the title, and no separate text is set.
        shareParams.setTitle(ResourceUtil.getString(R.string.share_gacha));
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url));
        shareParams.setUrl(ResourceUtil.getString(R.string.share_gacha_client));   // 标题的超链接
        platform.share(shareParams);
    }

    @Override
    public Platform.ShareParams createShareParams() {
        return new WechatMoments.ShareParams();
    }

    public void shareFromJs(final JsToNativeModel bodyModel){
        shareParams = new WechatMoments.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        // args[1] is both the title and the text, args[2] is the link and args[3] is the image, so
        // at least four args are needed.
        shareParams.setTitle(bodyModel.getArgs()[1]);
        shareParams.setText(bodyModel.getArgs()[1]);
        shareParams.setUrl(bodyModel.getArgs()[2]);
        shareParams.setImageUrl(bodyModel.getArgs()[3]);
        platform.share(shareParams);
    }

}
