/*
 * List entry of the WEBVIEW view type that pairs a circle post model with a
 * WebViewCallLocalListener, both fixed at construction. getDataModel exposes only the model, so
 * code that binds this entry reaches the listener through getWebViewCallLocalListener. The id is
 * the model's hashCode.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.web.WebViewCallLocalListener;

public class PostDetailWebViewViewHolderItem implements RecyclerItem{
    private CirclePostModel mCirclePostModel;

    private WebViewCallLocalListener mWebViewCallLocalListener;

    public PostDetailWebViewViewHolderItem(CirclePostModel circlePostModel,WebViewCallLocalListener webViewCallLocalListener) {
        mCirclePostModel = circlePostModel;
        this.mWebViewCallLocalListener = webViewCallLocalListener;
    }

    @Override
    public int getViewType() {
        return ViewItemType.WEBVIEW;
    }

    public int getId() {
        return mCirclePostModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mCirclePostModel;
    }

    public WebViewCallLocalListener getWebViewCallLocalListener() {
        return mWebViewCallLocalListener;
    }
}
