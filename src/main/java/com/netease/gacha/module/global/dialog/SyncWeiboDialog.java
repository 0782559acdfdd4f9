/*
 * Shows a centered, animated confirmation dialog with a yes label and a close icon. Tapping yes
 * first forwards the click to the listener passed to the constructor, if there is one. Any click
 * then dismisses the dialog.
 */
package com.netease.gacha.module.global.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;

public class SyncWeiboDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private TextView yesView;
    private ImageButton closeButton;
    /**
     * May be null; the yes label then only closes the dialog.
     */
    private View.OnClickListener clickListener;

    public SyncWeiboDialog(Context context, View.OnClickListener clickListener) {
        super(context, R.style.easy_dialog_style);
        configureWindow();
        this.context = context;
        this.clickListener = clickListener;
    }

    private void configureWindow() {
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(48.0F); //设置宽度
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT; // 设置高度；
        params.gravity = Gravity.CENTER; // 设置显示位置
        window.setAttributes(params);
        // The window is 48dp narrower than the screen, as tall as its content and centered, and it
        // uses the popup animation style when showing and hiding.
        window.setWindowAnimations(R.style.dialog_popup_animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_synchronize_weibo);
        yesView = (TextView) findViewById(R.id.tv_yes);
        closeButton = (ImageButton) findViewById(R.id.ib_dialog_close);
        yesView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the view found in onCreate; the listener receives the yes
        // view, and dismiss runs after it returns, also for the close icon.
        if (v == yesView) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
        dismiss();
    }
}
