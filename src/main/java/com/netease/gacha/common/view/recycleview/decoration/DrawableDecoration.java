/*
 * Adds no behaviour to DividerItemDecoration. The constructor forwards the context and drawable
 * unchanged, so this class draws exactly what its parent draws.
 */
package com.netease.gacha.common.view.recycleview.decoration;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.netease.gacha.common.view.recycleview.DividerItemDecoration;

/**
 * DividerItemDecoration under the name some callers use.
 */
public class DrawableDecoration extends DividerItemDecoration {

    public DrawableDecoration(Context context, Drawable divider) {
        super(context, divider);
    }
}
