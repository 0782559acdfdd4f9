/*
 * Wraps a single BaseAdapter, which PickerView reads when given this holder.
 */
package com.netease.gacha.common.view.pickview;

import android.widget.BaseAdapter;

public class PickerAdapterHolder {
    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

}
