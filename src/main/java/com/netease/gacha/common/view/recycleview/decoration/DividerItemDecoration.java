/*
 * Adds no behaviour of its own. The constructor passes the context and divider drawable straight
 * to the parent, so both class names draw identical dividers.
 */
package com.netease.gacha.common.view.recycleview.decoration;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * recycleview.DividerItemDecoration under the package some callers import.
 */
public class DividerItemDecoration extends com.netease.gacha.common.view.recycleview.DividerItemDecoration {

    public DividerItemDecoration(Context context, Drawable divider) {
        super(context, divider);
    }
}
