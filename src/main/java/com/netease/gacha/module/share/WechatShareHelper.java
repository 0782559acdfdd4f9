/*
 * Shares content to WeChat friends through ShareSDK as a webpage card. As in the Moments helper,
 * the constructor only fetches the platform and getInstance rebinds the listener on every call.
 * The listener posts 1 on completion, 2 when the WeChat client is missing, 0 on other errors and
 * nothing on cancel. The fill overrides set the webpage type and use setUrl for the link. Unlike
 * Moments, topic fills pass the raw title and brief as title and text, with no template. onShare
 * and shareFromJs replace shareParams and share immediately.
 */
package com.netease.gacha.module.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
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
 * 通过 ShareSDK 分享到微信好友
 * */
public class WechatShareHelper extends BaseShareHelper {
    private static WechatShareHelper instance = null;

    private WechatShareHelper() {
        platform = ShareSDK.getPlatform(Wechat.NAME);
    }

    /**
     * Builds a new listener and sets it on the platform on every call.
     */
    public void bindListener() {
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform sharePlatform, int action, HashMap<String, Object> result) {
                handler.sendEmptyMessage(1);
            }
            public void onError(Platform sharePlatform, int action, Throwable throwable) {
                // A WechatClientNotExistException maps to 2, and every other error maps to 0.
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

    public static WechatShareHelper getInstance() {
        if (instance == null) {
            instance = new WechatShareHelper();
        }
        // The listener is bound on every fetch, not only when the helper is created.
        instance.bindListener();
        return instance;
    }

    @Override
    protected void fillPhotoFields(final PhotoModel photoModel) {
        // Uses the webpage share type, so the url set through setUrl becomes the card's link.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        title = defaultPhotoTitle();
        text = defaultPhotoContent();
        if (!StringUtil.isEmpty(photoModel.getPicid())){
            // Requests a fixed 120x120 image with the same parameters as the Moments helper.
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
            // The indexed fallback is used only when the array is long enough. With 2 ids and
            // index 2, the check fails and imageUrl keeps its previous value.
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
        shareParams.setUrl(url);
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url));
        // In either branch, the title and the whole brief are shared as given, with no truncation.
        if (topicModel.getIsAnonymous() == 0) {
            shareParams.setTitle(topicModel.getTitle());
            shareParams.setText(topicModel.getBrief());

        } else {
            shareParams.setTitle(topicModel.getTitle());
            shareParams.setText(topicModel.getBrief());
        }
    }

    // share follow post
    @Override
    protected void fillTopicDetail(final NewTopicModel topicModel) {
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url));
        // Follow posts use the parent's original title together with the whole brief.
        if (topicModel.getIsAnonymous() == 0) {
            shareParams.setTitle(topicModel.getParentOriTitle());
            shareParams.setText(topicModel.getBrief());
        } else {
            shareParams.setTitle(topicModel.getParentOriTitle());
            shareParams.setText(topicModel.getBrief());
        }
        shareParams.setUrl(url);
    }

    @Override
    public void onShare() {
        // Builds new params on each call, so earlier fills are dropped. The client link becomes
        // the card url.
        shareParams = new Wechat.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(ResourceUtil.getString(R.string.share_gacha_title));
        shareParams.setText(ResourceUtil.getString(R.string.share_gacha));
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url));
        shareParams.setUrl(ResourceUtil.getString(R.string.share_gacha_client));   // 标题的超链接
        platform.share(shareParams);
    }

    @Override
    public Platform.ShareParams createShareParams() {
        return new Wechat.ShareParams();
    }

    public void shareFromJs(final JsToNativeModel bodyModel){
        // The title stays the fixed resource string. args[1] is the text, args[2] the link and
        // args[3] the image, so at least four args are needed.
        shareParams = createShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(ResourceUtil.getString(R.string.share_gacha_title));
        shareParams.setText(bodyModel.getArgs()[1]);
        shareParams.setUrl(bodyModel.getArgs()[2]);
        shareParams.setImageUrl(bodyModel.getArgs()[3]);
        platform.share(shareParams);
    }

}
