/*
 * Fills this FrameLayout with a ListView that acts as a picker list, separated by 1-pixel light
 * grey dividers. The caller passes a PickerAdapterHolder, and its adapter becomes the list's
 * adapter. Each row tap first stores the tapped position in selectedIndex. It then forwards the
 * tapped view and that position to the listener set through setOnSelectedItemClick, if one is set.
 */
package com.netease.gacha.common.view.pickview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.netease.gacha.common.util.Logger;

public class PickerView extends FrameLayout {
    private ListView listView;
    private OnItemClickListener itemClickListener;
    private PickerAdapterHolder adapterHolder;
    /**
     * Starts at 1 and is overwritten with the tapped row's position on every click.
     */
    private int selectedIndex = 1;

    public PickerView(Context context) {
        super(context);
        initView();
    }

    /**
     * 设置选中状态下被点击的监听
     */
    public void setOnSelectedItemClick(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void initView() {
        listView = new ListView(getContext());
        ColorDrawable divider = new ColorDrawable(0xffd9d9d9);
        listView.setDivider(divider);
        listView.setDividerHeight(1);
        listView.setFastScrollEnabled(false);
        // The list fills the whole frame, so the picker's size is whatever size this view is
        // given.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        listView.setSelected(true);
        addView(listView, layoutParams);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is recorded whether or not a listener is set.
                selectedIndex = i;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, i);
                }
            }
        });
    }

    public void setPickViewAdapter(PickerAdapterHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
        // The holder itself must not be null, since it is read here without a check.
        BaseAdapter adapter = adapterHolder.getAdapter();
        // A null adapter is only logged, not rejected; it is still handed to the list, which then
        // shows no rows.
        if (adapter == null) {
            Logger.logError("the base Adapter is null");
        }
        listView.setAdapter(adapter);
        // The refresh is skipped for null, which would otherwise throw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int selectIndex);
    }

}
