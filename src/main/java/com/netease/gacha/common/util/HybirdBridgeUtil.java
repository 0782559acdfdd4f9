/*
 * Bridges a hosted web page to native code: URLs the page navigates to are intercepted, and those
 * with the web2app scheme carry a URL-encoded JSON command that is parsed into a JsToNativeModel
 * and routed by its function name to one handler per feature. Handlers read their inputs from the
 * model's positional args, often a JSON string in the first slot. They answer the page by calling
 * back into the GachaWebView, by posting EventBus events for other screens, or by starting
 * activities. Audio state is shared through the VideoPlayer singleton and the playing id kept in
 * AppSettings, so playAudio, pausePlayAudio and checkPlayingMusic work as a set.
 */
package com.netease.gacha.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.audio.VideoPlayer;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.model.JsToNativeModel;
import com.netease.gacha.module.base.bean.StringHolder;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.hybird.HybirdModuleManager;
import com.netease.gacha.module.hybird.model.AudioPlayModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.event.ResultData;
import com.netease.gacha.module.postdetail.event.WebRefreshEvent;
import com.netease.gacha.module.postdetail.request.LikeCommentRequest;
import com.netease.gacha.module.postdetail.request.SubjectCommentsRequest;
import com.netease.gacha.module.publish.activity.SeriesArticleActivity;
import com.netease.gacha.module.publish.activity.SingleArticleActivity;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;
import com.netease.gacha.module.share.QQShareHelper;
import com.netease.gacha.module.share.QZoneShareHelper;
import com.netease.gacha.module.share.SinaWeiboShareHelper;
import com.netease.gacha.module.share.WechatMomentsShareHelper;
import com.netease.gacha.module.share.WechatShareHelper;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.module.userpage.request.DelInterestRequest;
import com.netease.gacha.module.web.GachaWebView;
import com.netease.gacha.module.web.WebViewCallLocalListener;
import com.netease.gacha.module.web.event.JsCallInfo;
import com.netease.gacha.module.web.activity.VideoWebActivity;
import com.netease.gacha.module.web.util.UrlDecoder;
import com.netease.gacha.module.web.model.ImageDataModel;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.neliveplayer.NELivePlayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HybirdBridgeUtil {

    /**
     * 处理URL Scheme
     */
    public static boolean handleUrlScheme(final GachaWebView view, Context context, String url, WebViewCallLocalListener listener){
        // Returns true only when a web2app command was decoded and dispatched without throwing,
        // which tells the caller the navigation was consumed; every other URL, including the
        // registration one below, returns false.
        if (url.startsWith("web2app://")){
            // Splitting on the prefix leaves the payload in element 1; a URL that is only the
            // prefix yields a single element, and the index error is caught below, ending in
            // false.
            String[] split = url.split("web2app://");
            try {
                String decodeURL = UrlDecoder.decode(split[1]);
                // A payload that is not valid JSON for the model throws and is caught, so the URL
                // is then not reported as handled.
                JsToNativeModel jsToNativeModel = JSONObject.parseObject(decodeURL, JsToNativeModel.class);
                dispatchJsCall(view,context,jsToNativeModel,listener);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (url.contains("reg.163.com")){
            try {
                URL registerUrl = new URL(url);
                String path = registerUrl.getPath();
                Logger.logDebug("register",registerUrl.getHost());
                Logger.logDebug("register",registerUrl.getPath());
                Logger.logDebug("register",registerUrl.getQuery());
                if (path.equals("/reg/mobile/success.do")){
                    // parseQueryParams splits getQuery() directly, so this path relies on the URL
                    // having a query string; only the first account value is used.
                    Map<String, List<String>> stringListMap = parseQueryParams(registerUrl);
                    List<String> strings = stringListMap.get("account");
                    if (strings!=null&&strings.size()>0){
                        String account = strings.get(0);
                        // The StringHolder event is posted before the phone-number check, so
                        // subscribers receive phone-number accounts too.
                        EventBus.getDefault().post(new StringHolder(account));
                        if (!StringUtil.isMobileNumber(account))
                            AppSettings.setUserEmail(account);
                        Logger.logDebug("register",account);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 转发JsCall
     */
    public static void dispatchJsCall(final GachaWebView view, final Context context, final JsToNativeModel bean, WebViewCallLocalListener localListener) {
        // The function name must be non-null, since a switch on a null String throws
        // NullPointerException; names not listed fall through and the call is ignored, with no
        // callback to the page.
        switch (bean.getFunctionname()) {
            case "share":
                handleShare(bean);
                break;
            case "localShare":
                if (localListener != null) {
                    localListener.onLocalShare();
                }
                break;
            case "appLogin":
                // In default mode a login dialog is shown, first saving the pending target as the
                // pending destination; in any other mode a JsCallInfo built from the success
                // callback name and 0 is posted, leaving the reply to its subscriber.
                if (AppSettings.isDefaultMode()) {
                    AppSettings.setPendingDestination(AppSettings.getPendingTarget());
                    LoginActivity.showDialogWithModel(context, bean);
                } else {
                    JsCallInfo jsCallInfo = new JsCallInfo(bean.getSuccess(),0);
                    EventBus.getDefault().post(jsCallInfo);
                }
                break;
            case "publish":
                handlePublish(context,bean);
                break;
            case "lazyLoadImages":
                Logger.logWarning("hybird","lazyLoadImages()");
                handleLazyLoadImages(view,context,bean);
                break;
            case "DOMReady":
                Logger.logWarning("hybird","DOMReady()");
                // The two DOM signals only notify the view and take no args.
                view.onDomReady();
                break;
            case "DOMContentLoaded":
                Logger.logWarning("hybird","DOMContentLoaded()");
                view.onDomContentLoaded();
                break;
            case "playAudio":
                Logger.logWarning("hybird","playAudio()");
                handlePlayAudio(view,context,bean);
                break;
            case "pausePlayAudio":
                Logger.logWarning("hybird","pausePlayAudio()");
                handlePausePlayAudio(view,context,bean);
                break;
            case "showImage":
                Logger.logWarning("hybird","showImage()");
                handleShowImage(view,context,bean);
                break;
            case "playVideo":
                Logger.logWarning("hybird","playVideo()");
                handlePlayVideo(view,context,bean);
                break;
            case "authorOperation":
                Logger.logWarning("hybird","authorOperation()");
                // In default mode the request is wrapped in a JsEvent and handed to the login
                // dialog instead of running now; otherwise it runs directly.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialogWithCallback(context, new JsEvent(7, bean));
                } else {
                    handleAuthorOperation(view, context, bean);
                }
                break;
            case "openUserPage":
                Logger.logWarning("hybird","openUserPage()");
                handleOpenUserPage(view,context,bean);
                break;
            case "openTopicPage":
                Logger.logWarning("hybird","openTopicPage()");
                handleOpenTopicPage(view,context,bean);
                break;
            case "loadMoreComment":
                Logger.logWarning("hybird","loadMoreComment()");
                handleLoadMoreComment(view,context,bean);
                break;
            case "commentOperation":
                Logger.logWarning("hybird","commentOperation()");
                // Here the page is answered at once: the login dialog gets a JsEvent holding the
                // request, and the success callback is called with 2 and args[1]; for success "cb"
                // and args[1] "42" the script is javascript:cb(2,"42").
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialogWithCallback(context, new JsEvent(8, bean));
                    // Converting the model to a JSONObject gives typed access to args; args must
                    // hold at least two entries for getString(1).
                    JSONObject jObj = (JSONObject) JSONObject.toJSON(bean);
                    JSONArray argsArray = jObj.getJSONArray("args");
                    String actionId = argsArray.getString(1);
                    view.callJs("javascript:"+bean.getSuccess()+"(2,\""+actionId+"\")");
                } else {
                    handleCommentOperation(view, context, bean);
                }
                break;

        }
    }

    /**
     * args[0] picks one of five share helpers by the strings "0" to "4"; any other value shares
     * nothing, and each helper reads the rest of the model itself.
     */
    public static void handleShare(final JsToNativeModel bean) {
        switch (bean.getArgs()[0]) {
            case "0":
                SinaWeiboShareHelper.getInstance().shareFromJs(bean);
                break;
            case "1":
                WechatMomentsShareHelper.getInstance().shareFromJs(bean);
                break;
            case "2":
                WechatShareHelper.getInstance().shareFromJs(bean);
                break;
            case "3":
                QZoneShareHelper.newInstance().shareFromJs(bean);
                break;
            case "4":
                QQShareHelper.getInstance().shareFromJs(bean);
                break;
        }
    }

    /**
     * args[1] is an optional JSON array of tag strings, parsed before the switch so every editor
     * gets the same list; args[0] from "0" to "4" picks the editor, with "2", "3" and "4" all
     * opening TopicIllustrationCosplayActivity with type 2, 3 and 0. For args ["1",
     * "[\"a\",\"b\"]"] SeriesArticleActivity starts with tags a and b.
     */
    public static void handlePublish(final Context context, final JsToNativeModel bean) {
        String argsString = bean.getArgs()[1];
        ArrayList<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(argsString)) {
            tags.addAll(JSONArray.parseArray(argsString, String.class));
        }
        switch (bean.getArgs()[0]) {
            case "0":
                SingleArticleActivity.startWithTags(context, "", tags);
                break;
            case "1":
                SeriesArticleActivity.startWithTags(context, "", tags);
                break;
            case "2":
                TopicIllustrationCosplayActivity.startWithTags(context, "", 2, tags);
                break;
            case "3":
                TopicIllustrationCosplayActivity.startWithTags(context, "", 3, tags);
                break;
            case "4":
                TopicIllustrationCosplayActivity.startWithTags(context, "", 0, tags);
                break;
        }
    }

    /**
     * args[0] is a JSON array of image records; each is resolved to a local file URL and reported
     * through onImageLoaded with the success callback name and the record id, so emoji report at
     * once while remote images report as their fetches finish, not in input order.
     */
    public static void handleLazyLoadImages(final GachaWebView view, final Context context, final JsToNativeModel bean) {

        final String successCallback = bean.getSuccess();
        List<ImageDataModel> images = JSONArray.parseObject(bean.getArgs()[0], new TypeReference<ArrayList<ImageDataModel>>() {
        });
        if (images != null && images.size() > 0) {
            for (final ImageDataModel imageData : images) {
                final String realSrc = imageData.getRealSrc();
                if (realSrc.startsWith("/src/image/NewEmoji")) {
                    String[] split = realSrc.split("/");
                    String imageName = split[split.length-1];
                    view.onImageLoaded(successCallback,imageData.getId(),"file:///android_asset/emoticon/default/"+imageName);
                } else {
                    final Uri uri = Uri.parse(realSrc);
                    // Remote images are fetched through Fresco; onFailure is empty, so the page
                    // gets no onImageLoaded call for that id when a fetch fails.
                    FrescoUtils.fetchEncodedStream(uri, context, new FrescoUtils.StreamCallback() {
                        @Override
                        public void onSuccess(InputStream inputStream) {
                            if (view != null) {
                                Logger.logDebug("FrescoUtil","图片预加载完成了,"+imageData.getRealSrc()+"是否有缓存？"+FrescoUtils.isUriInCache(uri));
                                // Fresco's own cache file is reported when it exists; only
                                // otherwise is the fetched stream written into the hybrid images
                                // directory.
                                File file = FrescoUtils.getCachedFile(imageData.getRealSrc());
                                if (file != null) {
                                    Logger.logDebug("FrescoUtil",imageData.getRealSrc()+"Fresco文件缓存存在");
                                    view.onImageLoaded(successCallback, imageData.getId(), "file://"+file.getAbsolutePath());
                                } else {
                                    Logger.logDebug("FrescoUtil",imageData.getRealSrc()+"Fresco文件缓存不存在,生成缓存文件");
                                    String fileName = imageData.getRealSrc().substring(imageData.getRealSrc().lastIndexOf("/") + 1);
                                    int questIndex = fileName.indexOf("?");

                                    if (questIndex != -1) {
                                        fileName = fileName.substring(0, questIndex);
                                    }
                                    String filePath = HybirdModuleManager.imagesDir + "/" + fileName;
                                    if (!isInsideImagesDir(filePath)) {
                                        return;
                                    }
                                    // A null result from the write means no notification is sent
                                    // for this id.
                                    file = FileUtils.writeStreamToFile(inputStream, filePath);
                                    if (file != null) {
                                        Logger.logDebug("FrescoUtil","file://"+file.getAbsolutePath());
                                        view.onImageLoaded(successCallback, imageData.getId(), "file://"+file.getAbsolutePath());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Both paths are made canonical so ".." and symbolic links are resolved before comparing;
     * requiring the base path plus a separator as prefix keeps a sibling such as images2 from
     * matching images and excludes the base itself. Any IOException counts as outside.
     */
    private static boolean isInsideImagesDir(String filePath) {
        try {
            File base = new File(String.valueOf(HybirdModuleManager.imagesDir)).getCanonicalFile();
            File target = new File(filePath).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Splits the query on '&' into a map from each key to all its values, keys kept in first-seen
     * order; "a=1&a=2&b" gives a=[1,2] and b=[null]. The URL must have a query, since getQuery()
     * is split directly.
     */
    public static Map<String, List<String>> parseQueryParams(URL url) throws UnsupportedEncodingException {
        final Map<String, List<String>> params = new LinkedHashMap<String , List<String>>();
        final String[] pairs = url.getQuery().split("&");
        for (String pair : pairs) {
            final int idx = pair.indexOf("=");
            // A key is URL-decoded only when '=' comes after position 0; a pair without '=' or
            // starting with it is kept raw as the whole key, so "=x" becomes the key "=x".
            final String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
            if (!params.containsKey(key)) {
                params.put(key, new LinkedList<String>());
            }
            // The value is null when there is no '=' or nothing follows it, so "k=" adds null
            // under k rather than an empty string.
            final String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;
            params.get(key).add(value);
        }
        return params;
    }

    /**
     * args[0] is a JSON object with id and originSrc. The completion listener is set on the shared
     * player before playback so the end of this track reports the id with "finished" to the view;
     * the id is also posted as a playing PlayState and stored in AppSettings for
     * checkPlayingMusic.
     */
    public static void handlePlayAudio(final GachaWebView view, Context context, JsToNativeModel bean) {
        JSONObject jsonObject = JSONObject.parseObject(bean.getArgs()[0]);
        final String id = jsonObject.getString("id");
        final String originSrc = jsonObject.getString("originSrc");
        VideoPlayer videoPlayer = VideoPlayer.getInstance();
        videoPlayer.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer nelivePlayer) {
                String json = buildAudioPlayJson(id, "finished");
                view.notifyAudioState(json);
            }
        });

        PlayState playState = new PlayState(id, true);
        EventBus.getDefault().post(playState);
        videoPlayer.playUrl(originSrc);
        videoPlayer.start();
        AppSettings.setPlayingMusic(id);
        // This like-comment event is sent on every playback, before the source-specific audio
        // event.
        TrackUtil.trackEventByIds(R.string.track_eventId_like, R.string.track_category_postdetail, R.string.track_follow_post_like_comment);
        // getFrom() values 1 and 2 pick the label family and isAnonymous() the anonymous variant;
        // any other source sends no audio event.
        switch (view.getFrom()) {
            case 1:
                if (view.isAnonymous()) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_playaudio, R.string.track_category_postdetail, R.string.track_follow_audio_anonymous);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_playaudio, R.string.track_category_postdetail, R.string.track_follow_audio);
                }
                break;
            case 2:
                if (view.isAnonymous()) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_playaudio, R.string.track_category_postdetail, R.string.track_new_topic_audio_anonymous);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_playaudio, R.string.track_category_postdetail, R.string.track_new_topic_audio);
                }
                break;
        }


    }


    /**
     * Posts a stopped PlayState for the id in args[0] and releases the shared player; the playing
     * id stored in AppSettings is left as it was.
     */
    public static void handlePausePlayAudio(final GachaWebView view,Context context, JsToNativeModel bean){
        String success = bean.getSuccess();
        JSONObject jsonObject = JSONObject.parseObject(bean.getArgs()[0]);

        String id = jsonObject.getString("id");
        String originSrc = jsonObject.getString("originSrc");
        PlayState playState = new PlayState(id,false);
        EventBus.getDefault().post(playState);
        VideoPlayer.getInstance().release();
    }


    /**
     * Serializes an AudioPlayModel, so the JSON fields follow that model; the states used in this
     * class are "finished" and "playing".
     */
    public static String buildAudioPlayJson(String id, String state) {
        AudioPlayModel audioPlayModel = new AudioPlayModel();
        audioPlayModel.setId(id);
        audioPlayModel.setState(state);
        return JSONObject.toJSONString(audioPlayModel);
    }

    /**
     * Reports the last id stored by handlePlayAudio with state "playing", without asking the
     * player for its actual state.
     */
    public static void checkPlayingMusic(GachaWebView view){
        Logger.logWarning("hybird","checkPlayingMusic()");
        String json = buildAudioPlayJson(AppSettings.getPlayingMusic(), "playing");
        view.notifyAudioState(json);
    }

    /**
     * Only the id field of the args[0] JSON is used; the view looks the image up itself.
     */
    public static void handleShowImage(final GachaWebView view, Context context, JsToNativeModel bean) {
        JSONObject jsonObject = JSONObject.parseObject(bean.getArgs()[0]);
        String id = jsonObject.getString("id");
        view.showImage(id);
    }

    /**
     * args[0] is passed as-is to VideoWebActivity; tracking uses the same source and anonymity
     * choice as handlePlayAudio.
     */
    public static void handlePlayVideo(final GachaWebView view, Context context, JsToNativeModel bean){
        Logger.logWarning("hybird","playVideo()");
        VideoWebActivity.start(context,bean.getArgs()[0]);
        switch (view.getFrom()) {
            case 1:
                if (view.isAnonymous()) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_playvideo, R.string.track_category_postdetail, R.string.track_follow_video_anonymous);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_playvideo, R.string.track_category_postdetail, R.string.track_follow_video);
                }
                break;
            case 2:
                if (view.isAnonymous()) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_playvideo, R.string.track_category_postdetail, R.string.track_new_topic_video_anonymous);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_playvideo, R.string.track_category_postdetail, R.string.track_new_topic_video);
                }
                break;
        }
    }

    /**
     * args[0] is an integer mark and args[1] a user id: 1 follows at once, 2 asks through a popup
     * before unfollowing, and other marks do nothing.
     */
    public static void handleAuthorOperation(final GachaWebView view, final Context context, JsToNativeModel model) {
        JSONObject jObj = (JSONObject) JSONObject.toJSON(model);
        JSONArray argsArray = jObj.getJSONArray("args");
        final int operationMark = argsArray.getIntValue(0);
        final String userId = argsArray.getString(1);
        switch (operationMark) {
            case 1:
                new AddInterestRequest(userId).send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        ToastUtil.showToast(R.string.userpage_foucs_success);
                        int followCount = 0;
                        if(response!=null){
                            // The response is cast straight to int, so it must be an Integer; null
                            // counts as 0 followers. Only the follow path posts WebRefreshEvent to
                            // other screens.
                            followCount = ((int) response);
                        }
                        view.updateFollowState(userId, followCount);
                        EventBus.getDefault().post(new WebRefreshEvent(userId, followCount));
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtil.showToast(R.string.http_error);
                    }
                });
                break;
            case 2:
                final MenuPopupWindow mPopupWindow = MenuPopupWindow.create(context);
                // Position 0 of the change_focus array sends the unfollow; any other item only
                // closes the menu. The menu closes right after the request is sent, not when it
                // answers.
                mPopupWindow.addItems(context.getResources().getStringArray(R.array.change_focus));
                mPopupWindow.setAnimationStyle(R.style.PopupWindowMenuAnimation);
                mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        if (position == 0) {
                            new DelInterestRequest(userId).send(new ResultCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    ToastUtil.showToast(R.string.userpage_remove_success);
                                    int followCount = 0;
                                    if(response!=null){
                                        followCount = ((int) response);
                                    }
                                    view.updateFollowState(userId, followCount);
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    ToastUtil.showToast(R.string.http_error);
                                }
                            });
                            mPopupWindow.dismiss();
                        } else {
                            mPopupWindow.dismiss();
                        }
                    }
                });
                mPopupWindow.showAtLocation(view);
                break;
        }
    }

    /**
     * The id in args[0] wins, the name is the fallback, and when both are empty nothing opens.
     */
    public static void handleOpenUserPage(final GachaWebView view, final Context context, final JsToNativeModel model) {
        JSONObject jsonObject = JSONObject.parseObject(model.getArgs()[0]);
        String userId = jsonObject.getString("id");
        String name = jsonObject.getString("name");
        if(!TextUtils.isEmpty(userId)){
            UserPageActivity.startUserPage(context, userId);
        }else if(!TextUtils.isEmpty(name)){
            UserPageActivity.startUserPageByUsername(context, name);
        }
    }

    /**
     * args[0] goes straight to PostDetailAllActivity.startSticky with false.
     */
    public static void handleOpenTopicPage(final GachaWebView view, final Context context, final JsToNativeModel model) {
        PostDetailAllActivity.startSticky(context, model.getArgs()[0],false);
    }

    /**
     * An empty or missing args[0] asks for the first page, a non-empty one continues after that
     * since id; the flag travels back with the result so the page can tell the two apart.
     */
    public static void handleLoadMoreComment(final GachaWebView view, final Context context, final JsToNativeModel model) {
        String sinceId = null;
        if(model.getArgs()!=null&&model.getArgs().length>0){
            sinceId = model.getArgs()[0];
        }
        final boolean isLoadMoreYes = !TextUtils.isEmpty(sinceId);
        final String callback = model.getSuccess();
        // The subject id comes from the view's hybrid JSON, not from the page call, and without it
        // no request is sent. Pages hold 10 comments, and onError is empty, so the page gets no
        // reply on failure.
        JSONObject hybirdJSONObject = view.getHybirdJSONObject();
        if(hybirdJSONObject!=null){
            String subjectId = hybirdJSONObject.getString("id");
            if(!TextUtils.isEmpty(subjectId)){
                new SubjectCommentsRequest(subjectId, !isLoadMoreYes ? null : sinceId, 10).send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response object is re-serialized to JSON before being handed to the
                        // page.
                        String json = JSONObject.toJSONString(response);
                        view.onCommentsLoaded(callback, isLoadMoreYes, json);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
            }

        }
    }

    /**
     * args[0] is the operation, args[1] the comment id, and the optional args[2] a JSON string
     * forwarded inside ResultData; when args[2] is absent, null is passed to parseObject.
     */
    public static void handleCommentOperation(final GachaWebView view, final Context context, final JsToNativeModel model) {
        JSONObject jObj = (JSONObject) JSONObject.toJSON(model);
        JSONArray argsArray = jObj.getJSONArray("args");
        final String callback = model.getSuccess();
        final int operationMark = argsArray.getIntValue(0);
        final String commentId = argsArray.getString(1);
        String hybirdJSONObjectString = argsArray.size() > 2 ? argsArray.getString(2) : null;
        final JSONObject hybirdJSONObject = JSONObject.parseObject(hybirdJSONObjectString);
        switch (operationMark) {
            case 1:
            case 2:
                // Marks 1 and 2 share one request, with like true only for 1; its result is not
                // reported to the page, and the tracking event fires right after sending, whatever
                // the outcome.
                final boolean like = operationMark == 1;
                new LikeCommentRequest(commentId, like).send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.logVerbose(errorMsg);
                    }

                });
                TrackUtil.trackEventByIds(R.string.track_eventId_like, R.string.track_category_postdetail, R.string.track_follow_post_like_comment);
                break;
            case 3:
            case 4:
                // Marks 3 and 4 are left to the ResultData subscriber, which gets a ready-made
                // callback script: for callback "cb", mark 3 and id "9" it is
                // javascript:cb(3,"9"). Other marks do nothing.
                String jsMethod = "javascript:" + callback + "(" + operationMark + ",\"" + commentId + "\")";
                ResultData resultData = new ResultData(operationMark, commentId, hybirdJSONObject, jsMethod);
                EventBus.getDefault().post(resultData);
                break;
        }
    }
}
