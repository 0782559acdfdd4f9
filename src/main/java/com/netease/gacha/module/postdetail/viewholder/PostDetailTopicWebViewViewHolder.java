/*
 * Hosts a GachaWebView that renders a topic's rich-text content through the hybrid bridge. inflate
 * creates the web view in code inside the container and posts every layout size change of the web
 * view as an IntPair(width, height) on the default EventBus. refresh loads content only once per
 * holder. It converts the data model to a fastjson JSONObject and reads "content". It gives the
 * item a play listener that forwards play state into the page as JavaScript, then hands the JSON
 * and the content to the web view.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.common.util.HybirdBridgeUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.bean.IntPair;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailTopicWebViewViewHolderItem;
import com.netease.gacha.module.topic.listener.OnPlayListener;
import com.netease.gacha.module.web.GachaWebView;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_post_detail_topic_webview)
public class PostDetailTopicWebViewViewHolder extends BaseViewHolder {

    private FrameLayout mFl_webview_container;
    private GachaWebView mGachaWebView;
    /**
     * Set after the first load. Later refreshes, even with a different item, leave the web view's
     * content unchanged.
     */
    private boolean mHasLoadUrl = false;

    public PostDetailTopicWebViewViewHolder(View itemview) {
        super(itemview);
    }

    @Override
    public void inflate() {
        mFl_webview_container = (FrameLayout) view.findViewById(R.id.fl_webview_container);
        // Full width and wrap-content height, so the container grows with the rendered page.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        mFl_webview_container.setLayoutParams(layoutParams);
        mGachaWebView = new GachaWebView(view.getContext(), false);
        mFl_webview_container.addView(mGachaWebView, layoutParams);
        mGachaWebView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                int height = bottom - top;
                int width = right - left;
                // Each layout pass posts the size in pixels. For example, left 0, right 1080, top
                // 0, bottom 2400 gives IntPair(1080, 2400).
                EventBus.getDefault().post(new IntPair(width, height));
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        Object dataModel = item.getDataModel();
        if (!mHasLoadUrl) {//防止重复加载
            JSONObject jsonObject = (JSONObject) JSONObject.toJSON(dataModel);
            String content = jsonObject.getString("content");
            String serialId = jsonObject.getString("id");
            // A missing or empty "content" becomes "", so the web view always receives a string.
            content = TextUtils.isEmpty(content) ? "" : content;
            // The listener is installed only when the item has none, so a rebind never replaces
            // one that is already set. It captures this holder's web view.
            if (((PostDetailTopicWebViewViewHolderItem) item).getMusicPlayListener() == null) {
                ((PostDetailTopicWebViewViewHolderItem) item).setMusicPlayListener(new OnPlayListener() {
                    @Override
                    public void onPlay(String cellId, boolean playing) {
                        // playing true is sent as "playing" and false as "finished". The JSON
                        // built by HybirdBridgeUtil is run in the page.
                        String songPlayStatus = HybirdBridgeUtil.buildAudioPlayJson(cellId, playing ? "playing" :
                                "finished");
                        mGachaWebView.executeJavascript(songPlayStatus);
                    }
                });
            }
            mGachaWebView.setHybirdJsonObject(jsonObject);
            // The content is laid out at the full screen width. The remaining arguments are passed
            // through unchanged.
            mGachaWebView.setHybirdRichText("h10001", content, ScreenUtil.getScreenWidth(), 0, 2);
            mHasLoadUrl = true;
        }
    }
}
