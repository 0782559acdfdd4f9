/*
 * A thin subclass of MenuPopupWindow that passes its constructor arguments through. create builds
 * a full-width, wrap-height, centred menu, and the item methods and show delegate to the inherited
 * addItems, clearItems and showAtLocation.
 */
package com.netease.gacha.common.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.common.widget.MenuPopupWindow;

/**
 * MenuPopupWindow under the name some screens use: a full-screen menu whose items sit in a
 * centred list.
 */
public class PopupMenu extends MenuPopupWindow {

    public PopupMenu(Context context, int width, int height, int marginLeft, int marginTop, int marginRight, int marginBottom, int gravity) {
        super(context, width, height, marginLeft, marginTop, marginRight, marginBottom, gravity);
    }

    /** The default menu, as MenuPopupWindow.create builds it. */
    public static PopupMenu create(Context context) {
        // itemHeight is the inherited field, used here as both the left and the right margin.
        return new PopupMenu(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight, 0, itemHeight, 0, Gravity.CENTER);
    }

    public void addItem(String item) {
        addItems(new String[]{item});
    }

    public void setItems(String[] items) {
        // Clearing first makes this a replace, not an append as addItem is.
        clearItems();
        addItems(items);
    }

    /** Shows the menu over the window that parent belongs to. */
    public void show(View parent) {
        showAtLocation(parent);
    }
}
