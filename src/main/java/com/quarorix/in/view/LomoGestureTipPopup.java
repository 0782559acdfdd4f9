/*
 * Builds a full-screen, transparent, focusable popup that overlays a gesture hint on a card area
 * and closes on any tap on its content. The two flags choose one of three layouts: a landscape or
 * a portrait card placed under the status bar and a 44dp top bar, or, without hasBitInit, an area
 * that fills the screen with the arrows hidden and the press text shown above the finger. All
 * layout changes are made on the inflated views before setContentView installs them.
 */
package com.quarorix.in.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorix.in.R;
import com.quarorix.in.util.DisplayUtils;

public class LomoGestureTipPopup extends PopupWindow {
    private View gestureArea;
    private View leftArrow;
    private View rightArrow;
    private View topArrow;
    private View bottomArrow;
    private View lomoFinger;
    private TextView pressEditText;

    public LomoGestureTipPopup(Context context,boolean hasBitInit,boolean isLandscapeLomo) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.lofterin_lomo_gesture_tip,null);
        gestureArea = contentView.findViewById(R.id.gesture_area);
        leftArrow = contentView.findViewById(R.id.left_arrow);
        rightArrow = contentView.findViewById(R.id.right_arrow);
        topArrow = contentView.findViewById(R.id.top_arrow);
        bottomArrow = contentView.findViewById(R.id.bottom_arrow);
        lomoFinger = contentView.findViewById(R.id.lomo_finger);
        pressEditText = (TextView) contentView.findViewById(R.id.press_edit_text);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)gestureArea.getLayoutParams();
        RelativeLayout.LayoutParams topArrowparams = (RelativeLayout.LayoutParams)topArrow.getLayoutParams();
        RelativeLayout.LayoutParams bottomArrowparams = (RelativeLayout.LayoutParams)bottomArrow.getLayoutParams();
        RelativeLayout.LayoutParams lomoFingerparams = (RelativeLayout.LayoutParams)lomoFinger.getLayoutParams();
        // Both stay 0 when the platform has no status_bar_height resource, and the margins below
        // then leave out the status bar.
        int statusHeight = 0, screenHeight = 0;
        int resId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        if (resId > 0){
            statusHeight = context.getResources().getDimensionPixelSize(resId);
            screenHeight = DisplayUtils.getScreenHeight() - statusHeight;
        }
        if (hasBitInit && isLandscapeLomo) {
            // The card spans the screen minus the landscape side margin on each side, so a 1080 px
            // screen with 60 px margins gives width 960 and height 640.
            params.width = DisplayUtils.getScreenWidth() - LomoCardView.landscapeSideMargin * 2;
            // landscape card: height is two thirds of the width
            params.height = (int) (params.width * 1.0f * 2.0f / 3.0f);
            params.leftMargin = LomoCardView.landscapeSideMargin;
            // Centres the card in the space below the status bar and the 44dp bar: with
            // statusHeight 60, 44dp = 132 px, screenHeight 1860 and card height 640, the margin is
            // 60 + 132 + (1860 - 132 - 640) / 2 = 736.
            params.topMargin = statusHeight + DisplayUtils.dpToPx(44) + (screenHeight - DisplayUtils.dpToPx(44) - params.height) / 2;
            gestureArea.setLayoutParams(params);
            topArrowparams.topMargin = DisplayUtils.dpToPx(15.0f);
            topArrow.setLayoutParams(topArrowparams);
            bottomArrowparams.bottomMargin = DisplayUtils.dpToPx(15.0f);
            bottomArrow.setLayoutParams(bottomArrowparams);

            lomoFingerparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Moves the finger down by 107/194 of the card height minus the finger's height, where
            // getHeight() gives the size from the last layout pass, which is 0 for a view not yet
            // laid out.
            lomoFingerparams.topMargin = (int) ((params.height - lomoFinger.getHeight()) * 1.0f * 107.0f / 194.0f);
            lomoFinger.setLayoutParams(lomoFingerparams);
        } else if (hasBitInit && !isLandscapeLomo) {
            params.width = DisplayUtils.getScreenWidth() - LomoCardView.portraitSideMargin * 2;
            params.leftMargin = LomoCardView.portraitSideMargin;

            // portrait card: height is one and a half times the width
            params.height = (int) (params.width * 1.0f * 3.0f / 2.0f);
            // Puts 80/185 of the free vertical space above the card instead of half, so the card
            // sits a little above centre: 370 px of free space gives 160 px above it.
            params.topMargin = DisplayUtils.dpToPx(44) + statusHeight+
                    (int) ((screenHeight - DisplayUtils.dpToPx(44)
                            - params.height) * 1.0f * 80.0f / 185.0f);
            gestureArea.setLayoutParams(params);
            topArrowparams = (RelativeLayout.LayoutParams)topArrow.getLayoutParams();
            // Portrait arrows sit 46dp in from the card edges, against 15dp in landscape.
            topArrowparams.topMargin = DisplayUtils.dpToPx(46.0f);
            topArrow.setLayoutParams(topArrowparams);
            bottomArrowparams = (RelativeLayout.LayoutParams)bottomArrow.getLayoutParams();
            bottomArrowparams.bottomMargin = DisplayUtils.dpToPx(46.0f);
            bottomArrow.setLayoutParams(bottomArrowparams);

            lomoFingerparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lomoFingerparams.topMargin = (int) ((params.height - lomoFinger.getHeight()) * 1.0f * 221.0f / 624.0f);
            lomoFinger.setLayoutParams(lomoFingerparams);
        } else if (!hasBitInit) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.GONE);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            gestureArea.setLayoutParams(params);
            pressEditText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams pressEditParams = (RelativeLayout.LayoutParams)pressEditText.getLayoutParams();
            pressEditParams.topMargin = DisplayUtils.dpToPx(210);
            // The finger is chained 20dp under the press text by a BELOW rule instead of being
            // centred.
            lomoFingerparams.addRule(RelativeLayout.BELOW, R.id.press_edit_text);
            lomoFingerparams.topMargin = DisplayUtils.dpToPx(20);
            lomoFinger.setLayoutParams(lomoFingerparams);
        }
        this.setContentView(contentView);

    }
}
