/*
 * Wraps a WeiBoRecommendUserModel as a row of type ITEM_WEIBO_FRIEND_USER (40) and also holds two
 * optional callbacks, one for adding a focus and one for removing it, each taking a FocusModel.
 * The callbacks are stored through their setters and read back through the getters. The item never
 * calls them itself, so whoever binds the row has to fetch them and invoke them. Each callback
 * stays null until its setter runs, and a later set call replaces the earlier one.
 */
package com.netease.gacha.module.userpage.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.model.WeiBoRecommendUserModel;

public class WeiBoFriendsListViewHolderItem implements RecyclerItem {

    private WeiBoRecommendUserModel model;

    /**
     * Null until setRequestAddFocusListener is called; each later call overwrites it.
     */
    private RequestAddFocusListener requestAddFocusListener;

    public RequestAddFocusListener getRequestAddFocusListener() {
        return requestAddFocusListener;
    }

    public void setRequestAddFocusListener(RequestAddFocusListener requestAddFocusListener) {
        this.requestAddFocusListener = requestAddFocusListener;
    }

    public RequestRemoveFocusListener getRequestRemoveFocusListener() {
        return requestRemoveFocusListener;
    }

    public void setRequestRemoveFocusListener(RequestRemoveFocusListener requestRemoveFocusListener) {
        this.requestRemoveFocusListener = requestRemoveFocusListener;
    }

    /**
     * Declared after its accessors but works the same way: it stays null until
     * setRequestRemoveFocusListener is called.
     */
    private RequestRemoveFocusListener requestRemoveFocusListener;

    public WeiBoFriendsListViewHolderItem(WeiBoRecommendUserModel model) {
        this.model = model;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_WEIBO_FRIEND_USER;
    }

    /**
     * The model's hashCode, so building the item with a null model makes this throw
     * NullPointerException.
     */
    public int getId() {
        return model.hashCode();
    }

    @Override
    public Object getDataModel() {
        return model;
    }

    /**
     * Callback that receives a FocusModel to request adding a focus; this class only stores it and
     * hands it out.
     */
    public interface RequestAddFocusListener {
        void requestAddFocus(FocusModel focusModel);
    }

    /**
     * Counterpart callback that receives a FocusModel to request removing a focus; it too is only
     * stored here.
     */
    public interface RequestRemoveFocusListener {
        void requestRemoveFocus(FocusModel focusModel);
    }
}
