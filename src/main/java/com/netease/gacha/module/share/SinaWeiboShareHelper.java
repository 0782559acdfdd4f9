/*
 * Shares content to Sina Weibo through ShareSDK, using one cached helper that can be reset. Before
 * the first helper is built, getInstance configures the Weibo SDK with whether the Weibo client is
 * installed. The constructor then registers a listener that posts 1 on completion and 0 on error
 * to the inherited handler. These shares carry only text and an image, so the fill overrides put
 * the link inside the text, and topic texts come from templates chosen by author and anonymity.
 * onShare and shareFromJs replace shareParams and share at once.
 */
package com.netease.gacha.module.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.model.JsToNativeModel;
import com.netease.gacha.module.config.ShareContentManager;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.userpage.model.PhotoModel;
import com.netease.gacha.network.ImageUrlBuilder;

import java.util.HashMap;

/**
 * 通过 ShareSDK 分享到新浪微博
 * */
public class SinaWeiboShareHelper extends BaseShareHelper{
    private static SinaWeiboShareHelper instance = null;

    private SinaWeiboShareHelper() {
        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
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
     * The client check runs only while the cache is empty. Installing or removing the client later
     * has no effect until resetInstance clears the cache.
     */
    public static SinaWeiboShareHelper getInstance() {
        if (instance == null) {
            //配置新浪SDK
            ShareUtil.configureWeiboSdk(ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid());
            instance = new SinaWeiboShareHelper();
        }
        return instance;
    }

    /**
     * Clearing the cache makes the next getInstance configure the SDK again and build a new helper
     * with a new listener.
     */
    public static void resetInstance(){
        instance = null;
    }

    @Override
    protected void fillPhotoFields(final PhotoModel photoModel) {
        // The link goes into the text. The extra template has its ${link} placeholder replaced
        // with url and is appended after a comma to the default content.
        text = defaultPhotoContent() + ",";
        text += ResourceUtil.getString(R.string.share_photo_default_extra).replace("${link}", url);
        if (!StringUtil.isEmpty(photoModel.getPicid())){
            // Weibo always requests a fixed 720x720 thumbnail, whatever the screen size.
            imageUrl = ImageUrlBuilder.getFixedThumbnailUrl(photoModel.getPicid(), 720, 720, 30);
        } else {
            imageUrl = ResourceUtil.getString(R.string.share_icon_url);
        }
    }

    @Override
    protected void fillPostFields(final CirclePostModel postModel) {
        if(!StringUtil.isEmpty(postModel.getShareImage())){
            imageUrl= ImageUrlBuilder.getFixedThumbnailUrl(postModel.getShareImage(), 720, 720, 75);
        } else {
            // The indexed fallback applies only when the id array exists and has an entry at
            // shareImgIndex. Otherwise imageUrl stays as it was.
            if (postModel.getImagesID() != null && postModel.getImagesID().length > postModel.getShareImgIndex()) {
                imageUrl = ImageUrlBuilder.getFixedThumbnailUrl(postModel.getImagesID()[postModel.getShareImgIndex()], 720, 720, 75);
            }
        }
        // Text is generated only when the post has no share content of its own. Otherwise text is
        // left as already set.
        if(StringUtil.isEmpty(postModel.getShareContent())){
            text = ShareContentManager.getPostShareText(postModel, true);
        }
    }

    @Override
    protected void fillTopicFields(final NewTopicModel topicModel) {
        // There are three cases: the current user's own post with isAnonymous 0, any post with
        // isAnonymous 1, and everything else. An own post with any other isAnonymous value falls
        // into the last case. getAuthor() must not be null. Every case cuts the brief to 30 chars,
        // and only the last two add the hot count.
        if (topicModel.getAuthor().getUserid() != null
                && topicModel.getAuthor().getUserid().equals(AppSettings.getUserId())
                && topicModel.getIsAnonymous() == 0) { //My post
            String text = topicModel.getBrief().length() > 30 ? topicModel.getBrief().substring(0, 30) : topicModel.getBrief();
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_newtopic_weibo_mine), topicModel.getTitle(), text, url));
        } else if (topicModel.getIsAnonymous() == 1) { //匿名帖子
            String text = topicModel.getBrief().length() > 30 ? topicModel.getBrief().substring(0, 30) : topicModel.getBrief();
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_newtopic_weibo_anonymous), topicModel.getTitle(), text, topicModel.getHot(), url));
        } else { //其他
            String text = topicModel.getBrief().length() > 30 ? topicModel.getBrief().substring(0, 30) : topicModel.getBrief();
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_newtopic_weibo), topicModel.getTitle(), text, topicModel.getHot(), url));
        }
    }

    @Override
    protected void fillTopicDetail(final NewTopicModel topicModel) {
        // The follow text uses the brief passed through StringUtil.truncate with a limit of 40,
        // not the 30-char cut used for new topics.
        String _title = StringUtil.truncate(topicModel.getBrief(), 40);
        int hot = topicModel.getHot();
        if (topicModel.getIsAnonymous() == 1) {
            shareParams.setText(String.format(ResourceUtil.getString(R.string.share_follow_post_weibo_anonymous), topicModel.getParentOriTitle(),_title,hot,url));
        } else {
            // Ownership here is checked against SessionCache.getAccountKey(), whereas
            // fillTopicFields compares with AppSettings.getUserId().
            if(topicModel.getAuthor().getUserid()!=null && topicModel.getAuthor().getUserid().equals(SessionCache.getAccountKey())){
                // Follow posts by the user leave out the hot count; follow posts by others include
                // it.
                shareParams.setText(String.format(ResourceUtil.getString(R.string.share_follow_post_weibo_mine), topicModel.getParentOriTitle(), topicModel.getAuthor().getUsername(), _title, url));
            } else {    //follow others
                shareParams.setText(String.format(ResourceUtil.getString(R.string.share_follow_post_weibo), topicModel.getParentOriTitle(),topicModel.getAuthor().getUsername(), _title, hot,url));
            }
        }
    }

    @Override
    public void onShare() {
        // Builds new params holding only the text and the app icon, with no title or link fields.
        shareParams = new SinaWeibo.ShareParams();
        shareParams.setText(ResourceUtil.getString(R.string.share_gacha));
        shareParams.setImageUrl(ResourceUtil.getString(R.string.share_icon_url));
        platform.share(shareParams);
    }

    @Override
    public Platform.ShareParams createShareParams() {
        return new SinaWeibo.ShareParams();
    }

    public void shareFromJs(final JsToNativeModel bodyModel){
        shareParams = createShareParams();
        shareParams = new SinaWeibo.ShareParams();
        // The text is args[1] followed by the lottery extra formatted with args[2], and args[3] is
        // the image, so at least four args are needed.
        shareParams.setText(bodyModel.getArgs()[1] + StringUtil.format(R.string.share_lottery_default_extra, new Object[]{bodyModel.getArgs()[2]}));
        shareParams.setImageUrl(bodyModel.getArgs()[3]);
        platform.share(shareParams);
    }

}
