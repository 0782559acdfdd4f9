/*
 * Shows rich text as a page in the WebView, with a script appended to the page that reports image
 * taps back to Java. init gives every instance JavaScript and registers a Bridge object under
 * BRIDGE. setRichText wraps the text in a page whose Content-Security-Policy lets only the
 * appended script run, and that script passes the list of image ids and the tapped index to
 * Bridge. Bridge moves the call onto the main thread, parses the ids from JSON and hands them to
 * the listener set through setPreviewImage.
 */
package com.netease.gacha.common.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.UUID;

/**
 * Shows a post's rich text (HTML) in a WebView. A tap on one of its images reports every image of
 * the text (its data-id, else its src) and the tapped one's index to the PreviewImageListener.
 * Copyrighted text cannot be selected for copying.
 */
public class WebViewForRichText extends WebView {

    public interface PreviewImageListener {
        void onImageClick(String[] ids, int position);
    }

    /**
     * The page script calls the bridge by this name, and setRichText builds that script from the
     * same constant, so the two always match.
     */
    private static final String BRIDGE = "gachaRichText";

    private PreviewImageListener previewImageListener;
    /**
     * JavascriptInterface methods are called on a WebView thread rather than the UI thread, so
     * Bridge posts its work through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebViewForRichText(Context context) {
        super(context);
        init();
    }

    public WebViewForRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewForRichText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        addJavascriptInterface(new Bridge(), BRIDGE);
    }

    public void setRichText(String richText) {
        // Each call makes a new nonce, and the policy runs only scripts that carry it, so script
        // tags inside richText are blocked and only the appended one runs.
        String nonce = UUID.randomUUID().toString();
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\"/>"
                + "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'nonce-" + nonce + "'; object-src 'none'; frame-src 'none'; child-src 'none'; base-uri 'none'; form-action 'none'\"/>"
                + "<style>body{margin:0;padding:0;word-wrap:break-word;}img{max-width:100%;height:auto;}</style></head><body>"
                + (richText == null ? "" : richText)
                + "<script nonce=\"" + nonce + "\">(function(){var imgs=document.getElementsByTagName('img');var ids=[];"
                + "for(var i=0;i<imgs.length;i++){ids.push(imgs[i].getAttribute('data-id')||imgs[i].getAttribute('src')||'');"
                + "(function(n){imgs[n].onclick=function(){" + BRIDGE + ".onImageClick(JSON.stringify(ids),n);};})(i);}})();</script>"
                + "</body></html>";
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void setIsCopyrighted(boolean copyrighted) {
        setLongClickable(!copyrighted);
        setOnLongClickListener(copyrighted ? new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        } : null);
    }

    public void setPreviewImage(PreviewImageListener listener) {
        previewImageListener = listener;
    }

    private class Bridge {
        @JavascriptInterface
        public void onImageClick(final String idsJson, final int position) {
            // The listener is read when the posted task runs, so a listener cleared between the
            // tap and the task is not called.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (previewImageListener != null) {
                        // The JSON array from the page becomes a String list; its order is the
                        // order of the images in the document.
                        List<String> ids = JSON.parseArray(idsJson, String.class);
                        previewImageListener.onImageClick(ids.toArray(new String[ids.size()]), position);
                    }
                }
            });
        }
    }
}
