/*
 * Shows a web page in a GachaWebView for two kinds of rows: a post's web link and a tag search
 * result's web link. refresh branches on the item's type. Post items hide the placeholder, take
 * the item's local-call listener and load the URL only on the first bind. Tag search items show
 * the placeholder, optionally fix the container height from the model, and add a layout listener
 * that logs the item view's size and posts it as an IntPair on EventBus. They then load the URL on
 * every bind. Finally the chosen listener is set on the web view.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.bean.IntPair;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.viewholder.items.PostDetailWebViewViewHolderItem;
import com.netease.gacha.module.tag.model.TagSearchResultModel;
import com.netease.gacha.module.tag.viewholder.item.TagSearchResultWebViewAdapterItem;
import com.netease.gacha.module.web.GachaWebView;
import com.netease.gacha.module.web.WebViewCallLocalListener;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_post_detail_webview)
public class PostDetailWebViewViewHolder extends BaseViewHolder {

    private FrameLayout mFl_webview_container;
    private GachaWebView mGachaWebView;
    /**
     * The URL read from the most recently bound model.
     */
    private String       mWebLink;
    /**
     * Checked only in the post branch. Tag search rows reload regardless of its value.
     */
    private boolean      mHasLoadUrl = false;
    private View         mV_place_holder;

    public PostDetailWebViewViewHolder(View itemview) {
        super(itemview);
    }

    @Override
    public void inflate() {
        mFl_webview_container = (FrameLayout) view.findViewById(R.id.fl_webview_container);
        mV_place_holder = view.findViewById(R.id.v_place_holder);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        mFl_webview_container.setLayoutParams(layoutParams);
        // Created in code and added with full width and wrap-content height.
        mGachaWebView = new GachaWebView(view.getContext());
        mFl_webview_container.addView(mGachaWebView, layoutParams);
    }

    /**
     * Passed to the web view at the end of refresh. It is set to null for tag search rows and
     * keeps its previous value for any other item type.
     */
    private WebViewCallLocalListener mWebViewCallLocalListener = null;

    @Override
    public void refresh(RecyclerItem item) {
        if (item instanceof PostDetailWebViewViewHolderItem) {
            mV_place_holder.setVisibility(View.GONE);
            mWebLink = ((CirclePostModel) item.getDataModel()).getWebLink();
            mWebViewCallLocalListener = ((PostDetailWebViewViewHolderItem) item).getWebViewCallLocalListener();
            // After the first load, a rebind with another post updates mWebLink and the listener
            // but keeps the page already loaded.
            if (!mHasLoadUrl) {//防止重复加载
                mGachaWebView.loadUrl(mWebLink);
                mHasLoadUrl = true;
            }
        } else if (item instanceof TagSearchResultWebViewAdapterItem) {
            mV_place_holder.setVisibility(View.VISIBLE);
            TagSearchResultModel model = (TagSearchResultModel) item.getDataModel();
            mWebLink = model.getWebLink();
            mWebViewCallLocalListener = null;
            int height = model.getHeight();
            // A height of 0 leaves the container's current params. A height of 600, for example,
            // fixes the container at 600 px.
            if (height != 0) {
                ViewGroup.LayoutParams layoutParams = mFl_webview_container.getLayoutParams();
                layoutParams.height = height;
                mFl_webview_container.setLayoutParams(layoutParams);
            }
            // Measures the whole item view, not just the web view, and posts its width and height
            // in pixels on each layout pass.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                           int oldTop, int oldRight, int oldBottom) {
                    int height = bottom - top;
                    int width = right - left;
                    Logger.logInfo("webview", height + "控件高度");
                    Logger.logInfo("webview", width + "控件宽度");
                    EventBus.getDefault().post(new IntPair(width, height));
                }
            });
            // There is no load guard in this branch, so every bind reloads the page.
            mGachaWebView.loadUrl(mWebLink);
        }
        // Runs after either branch, so the web view holds the listener matching the current item.
        // That is null for tag search rows.
        mGachaWebView.setWebViewCallLocalListener(mWebViewCallLocalListener);
    }

}
