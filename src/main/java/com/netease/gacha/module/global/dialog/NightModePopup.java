/*
 * Wraps a PopupWindow that holds an inflated night-mode notice whose confirm button closes it. The
 * content view and popup are built once in the constructor. A caller can measure the content
 * height to position the popup, then show it at a location, which also dims the host activity
 * window to half opacity. Dismissal and the dismiss listener are passed on to the popup.
 */
package com.netease.gacha.module.global.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;

public class NightModePopup {

    private PopupWindow popupWindow;

    private Activity activity;

    private Button nightKnowButton;

    private View contentView;

    public NightModePopup(Activity activity) {
        this.activity = activity;
        initView(activity);
    }

    public void show(View parent, int gravity, int x, int y){
        popupWindow.showAtLocation(parent, gravity, x, y);
        // Outside-touch and background are applied after showAtLocation, so the update() call
        // below is what pushes them onto the popup that is already showing.
        popupWindow.setOutsideTouchable(false);
        // 设置背景颜色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // The alpha stays at 0.5 after the popup closes unless a caller sets it again through
        // setWindowAlpha, for example from a dismiss listener.
        setWindowAlpha(0.5f);
    }

    public int measureHeight() {
        int measuredHeight = 0;
        if (contentView != null) {
            // Both specs being 0 means UNSPECIFIED, so the view reports its natural height; this
            // works before the popup is shown, letting a caller compute a y offset.
            contentView.measure(0,0);
            measuredHeight = contentView.getMeasuredHeight();
        }
        return measuredHeight;
    }

    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout
                .dialog_night_mode, null);
        nightKnowButton = (Button) contentView.findViewById(R.id.night_know);
        // 设置弹框的宽度
        popupWindow = new PopupWindow(contentView, ScreenUtil.dpToPx(295.0F), ViewGroup.LayoutParams
                .WRAP_CONTENT);
        nightKnowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
    }
}
