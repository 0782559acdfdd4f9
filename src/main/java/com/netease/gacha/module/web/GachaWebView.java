/*
 * Wraps Android's WebView with JavaScript, DOM storage and file access turned on, and routes every
 * url the page follows through HybirdBridgeUtil.handleUrlScheme. For a hybrid post,
 * setHybirdRichText stores the post's JSON text and loads the module page, and onDomContentLoaded
 * later hands that text to gacha.render, so the two must come in that order. Every other call into
 * the page builds a "javascript:" url and sends it through callJs to loadUrl. The post model in
 * hybirdJSONObject is shared by setHybirdRichText, isAnonymous and showImage, and must be set
 * before they run.
 */
package com.netease.gacha.module.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.common.util.HybirdBridgeUtil;
import com.netease.gacha.module.hybird.HybirdModuleManager;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.userpage.activity.PhotoDetailActivity;

/**
 * The app's web view. Pages call the app through "web2app://" urls, which go to HybirdBridgeUtil;
 * the app calls pages back through javascript urls. A hybrid module (a local HTML page unpacked by
 * HybirdModuleManager) renders a post's rich text handed over with setHybirdRichText.
 */
public class GachaWebView extends WebView {

    /**
     * Scroll positions of the page, reported on every scroll.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(WebView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private WebViewCallLocalListener webViewCallLocalListener;
    private OnScrollChangeListener onScrollChangeListener;
    private JSONObject hybirdJSONObject;
    /**
     * Read by init, so the two-argument constructor assigns it before calling init. Every other
     * constructor keeps it true.
     */
    private boolean scrollable = true;
    /**
     * False from each setHybirdRichText until onDomReady or onDomContentLoaded is called.
     */
    private boolean domReady;
    /**
     * JSON text waiting for gacha.render, or null when nothing waits. It is cleared once handed
     * over, so each setHybirdRichText renders at most once.
     */
    private String pendingRender;
    /** 1 follow post, 2 topic */
    private int from;

    public GachaWebView(Context context) {
        super(context);
        init();
    }

    /**
     * @param scrollable false for a page shown inside a list, which scrolls with the list
     */
    public GachaWebView(Context context, boolean scrollable) {
        super(context);
        this.scrollable = scrollable;
        init();
    }

    public GachaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // A non-scrolling page hides both scroll bars and never over-scrolls.
        if (!scrollable) {
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        setWebChromeClient(new WebChromeClient());
        // Android loads the url itself only when this returns false, so for each url the bridge
        // decides between handling it in the app and letting the page navigate.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return HybirdBridgeUtil.handleUrlScheme(GachaWebView.this, getContext(), url, webViewCallLocalListener);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    public WebViewCallLocalListener getWebViewCallLocalListener() {
        return webViewCallLocalListener;
    }

    public void setWebViewCallLocalListener(WebViewCallLocalListener listener) {
        this.webViewCallLocalListener = listener;
    }

    public JSONObject getHybirdJSONObject() {
        return hybirdJSONObject;
    }

    public void setHybirdJsonObject(JSONObject jsonObject) {
        this.hybirdJSONObject = jsonObject;
    }

    public int getFrom() {
        return from;
    }

    /**
     * Whether the post shown was published anonymously.
     */
    public boolean isAnonymous() {
        // fastjson's getIntValue gives 0 for a missing key, so a model without isAnonymous counts
        // as not anonymous, just as a null model does.
        return hybirdJSONObject != null && hybirdJSONObject.getIntValue("isAnonymous") == 1;
    }

    /**
     * Loads the module's page and renders content in it once the page reports it is ready.
     *
     * @param module the module's app id, e.g. "h10001"
     * @param content the post's rich text
     * @param from   1 follow post, 2 topic
     */
    public void setHybirdRichText(String module, String content, int width, int height, int from) {
        this.from = from;
        // The model is serialized into pendingRender at once, so changes made to hybirdJSONObject
        // afterwards don't reach this render.
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("width", width);
        data.put("height", height);
        data.put("from", from);
        data.put("model", hybirdJSONObject);
        pendingRender = data.toJSONString();
        domReady = false;
        // Module "h10001", for example, loads index.html from the h10001 folder under
        // HybirdModuleManager.modulesDir.
        loadUrl("file://" + HybirdModuleManager.modulesDir + "/" + module + "/index.html");
    }

    /**
     * Only marks the page ready. Unlike onDomContentLoaded, it renders nothing that is pending.
     */
    public void onDomReady() {
        domReady = true;
    }

    /**
     * The module page has loaded: hand it the content waiting to be rendered.
     */
    public void onDomContentLoaded() {
        domReady = true;
        // A second call finds pendingRender null and only sets the flag.
        if (pendingRender != null) {
            callJs("javascript:gacha.render(" + pendingRender + ")");
            pendingRender = null;
        }
    }

    public boolean isDomReady() {
        return domReady;
    }

    public void callJs(String script) {
        // Scripts run by loading a "javascript:" url; each call method below builds one.
        loadUrl(script);
    }

    public void callJavascript(String script) {
        // "foo()" becomes "javascript:foo()", and a script that already carries the prefix is
        // passed on as is.
        callJs(script.startsWith("javascript:") ? script : "javascript:" + script);
    }

    public void callJavascriptCallback(String callback) {
        // Callback "done" gives "javascript:done()". The name is inserted raw.
        callJs("javascript:" + callback + "()");
    }

    /**
     * Only forwards to notifyAudioState.
     */
    public void executeJavascript(String audioStateJson) {
        notifyAudioState(audioStateJson);
    }

    public void notifyAudioState(String json) {
        // The json text is inserted raw as the argument, so it must be a valid script expression.
        callJs("javascript:gacha.onAudioState(" + json + ")");
    }

    public void onImageLoaded(String callback, String id, String url) {
        // toJSONString turns id and url into quoted string literals, so id a becomes "a" and any
        // quotes inside are escaped. The callback name goes in raw.
        callJs("javascript:" + callback + "(" + JSONObject.toJSONString(id) + "," + JSONObject.toJSONString(url) + ")");
    }

    public void onCommentsLoaded(String callback, boolean loadMore, String json) {
        // loadMore prints as true or false, and json is inserted raw.
        callJs("javascript:" + callback + "(" + loadMore + "," + json + ")");
    }

    public void updateFollowState(String userId, int followCount) {
        callJs("javascript:gacha.updateFollowState(" + JSONObject.toJSONString(userId) + "," + followCount + ")");
    }

    public void refreshHybird(String type, Object content) {
        // content may be any object: fastjson serializes it, so a string arrives as a quoted
        // literal and a map as an object.
        callJs("javascript:gacha.refresh(" + JSONObject.toJSONString(type) + "," + JSONObject.toJSONString(content) + ")");
    }

    /**
     * Opens the post's picture with this id in the picture viewer.
     */
    public void showImage(String id) {
        // Does nothing when there is no model or no imageInfos array.
        if (hybirdJSONObject == null) {
            return;
        }
        JSONArray images = hybirdJSONObject.getJSONArray("imageInfos");
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            // The first entry whose imageId equals id wins, and its index becomes the viewer's
            // starting picture. A null id matches nothing.
            if (id != null && id.equals(images.getJSONObject(i).getString("imageId"))) {
                // The whole model is re-read as a NewTopicModel through its JSON text and handed
                // to the viewer.
                NewTopicModel topic = JSONObject.parseObject(hybirdJSONObject.toJSONString(), NewTopicModel.class);
                PhotoDetailActivity.startFromNewTopic(getContext(), topic, i);
                return;
            }
        }
    }
}
