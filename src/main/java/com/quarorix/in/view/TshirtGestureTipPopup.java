/*
 * Shows a full-screen, focusable T-shirt gesture hint that closes when its content is tapped.
 */
package com.quarorix.in.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quarorix.in.R;

public class TshirtGestureTipPopup extends PopupWindow {

    public TshirtGestureTipPopup(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.lofterin_tshirt_gesture_tip,null);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // The alpha byte is 0xfa, so the hint sits on almost opaque white.
        this.setBackgroundDrawable(new ColorDrawable(0xfaffffff));
        this.setContentView(contentView);
    }
}
