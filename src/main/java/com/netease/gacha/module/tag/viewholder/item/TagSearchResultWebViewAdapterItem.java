/*
 * Wraps a tag search result model as a single WEBVIEW-type list item, with its id taken from the
 * model's hash code and the model passed on as its data.
 */
package com.netease.gacha.module.tag.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.tag.model.TagSearchResultModel;

public class TagSearchResultWebViewAdapterItem implements RecyclerItem {
    private TagSearchResultModel mTagSearchResultModel;

    public TagSearchResultWebViewAdapterItem(TagSearchResultModel mTagSearchResultModel) {
        this.mTagSearchResultModel = mTagSearchResultModel;
    }

    @Override
    public int getViewType() {
        return TagSearchItemType.WEBVIEW;
    }

    public int getId() {
        // Throws NullPointerException if the item was built with a null model.
        return mTagSearchResultModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mTagSearchResultModel;
    }
}
