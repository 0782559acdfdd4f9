/*
 * Holds the items for a TagFlowLayout and makes one view per item. The layout registers itself as
 * the single change listener, so notifyDataChanged makes it discard and recreate all the tag
 * views.
 */
package com.netease.gacha.common.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Supplies a TagFlowLayout with one view per item; notifyDataChanged rebuilds the layout's
 * views.
 */
public abstract class TagAdapter<T> {

    private List<T> data;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public TagAdapter(T[] data) {
        // The array's items are copied into a new, growable list.
        this.data = new ArrayList<>(Arrays.asList(data));
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        // Throws when data is null, but getCount is then 0, so TagFlowLayout never calls this.
        return data.get(position);
    }

    public void notifyDataChanged() {
        // Does nothing until the adapter is set on a layout.
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
