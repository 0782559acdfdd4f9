/*
 * A RecyclerView adapter for coupon codes, each row a plain padded TextView. Rows come from
 * setCoupons, and the chosen code is kept in selected. setCoupons, setSelected and setShowEmpty
 * all redraw the whole list with notifyDataSetChanged. The single empty row appears only when the
 * list is empty, showEmpty is on and an empty view was given.
 */
package com.quarorix.in.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarorix.in.entity.YinCouponCode;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon list: one row a coupon code; in select mode a tap chooses it (a second tap clears the
 * choice). With no coupons, and once told to, it shows the empty view instead.
 */
public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_COUPON = 0;
    private static final int TYPE_EMPTY = 1;
    private final Context context;
    private final boolean selectMode;
    /**
     * Never null: setCoupons turns null into an empty list. A non-null list is kept as given.
     */
    private List<YinCouponCode> coupons = new ArrayList<YinCouponCode>();
    private YinCouponCode selected;
    private View emptyView;
    private boolean showEmpty;

    public CouponAdapter(Context context, boolean selectMode) {
        this.context = context;
        this.selectMode = selectMode;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
        notifyDataSetChanged();
    }

    public void setCoupons(List<YinCouponCode> coupons) {
        this.coupons = coupons == null ? new ArrayList<YinCouponCode>() : coupons;
        notifyDataSetChanged();
    }

    public void setSelected(YinCouponCode selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public YinCouponCode getSelected() {
        return selected;
    }

    private boolean emptyShown() {
        // All three must hold; without an empty view, an empty list just shows no rows.
        return coupons.isEmpty() && showEmpty && emptyView != null;
    }

    @Override
    public int getItemCount() {
        // The empty state is one row, so position 0 maps to the empty view.
        return emptyShown() ? 1 : coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        return emptyShown() ? TYPE_EMPTY : TYPE_COUPON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The one emptyView instance is used as the row, which works because at most one empty row
        // exists at a time.
        View view = viewType == TYPE_EMPTY ? emptyView : new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        final YinCouponCode code = coupons.get(position);
        TextView row = (TextView) holder.itemView;
        // 16 dp of padding on every side, converted with the current density, such as 48 px at
        // density 3.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        // The linked coupon's name wins; the code's own name is used only when no coupon is
        // attached.
        String name = code.getCoupon() != null ? code.getCoupon().getName() : code.getName();
        row.setText(name + "  " + (code.getCode() == null ? "" : code.getCode()));
        // Matched by id, so a different object with the same id still shows as selected.
        boolean isSelected = selected != null && selected.getId() == code.getId();
        row.setBackgroundColor(isSelected ? Color.rgb(200, 230, 201) : Color.TRANSPARENT);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    // Tapping the selected code clears it and tapping another selects it;
                    // setSelected redraws every row's background. Outside select mode a tap does
                    // nothing.
                    setSelected(selected != null && selected.getId() == code.getId() ? null : code);
                }
            }
        });
    }
}
