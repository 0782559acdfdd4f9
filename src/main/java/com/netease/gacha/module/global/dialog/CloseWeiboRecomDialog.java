/*
 * Shows a centered, fixed-width notice dialog with a close icon and an acknowledge label. The
 * close icon only dismisses it. The acknowledge label writes a false preference tied to the
 * current account and app version, posts a hide and then a show VisibilityEvent on the default
 * EventBus, and then dismisses.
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
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.module.dynamic.event.VisibilityEvent;

import de.greenrobot.event.EventBus;

public class CloseWeiboRecomDialog extends Dialog implements View.OnClickListener {

    private TextView knownButton;
    private ImageButton closeButton;
    /**
     * Kept for the app version lookup on acknowledge; it is assigned after configureWindow, which
     * does not use it.
     */
    private Context context;

    public CloseWeiboRecomDialog(Context context) {
        super(context, R.style.easy_dialog_style);
        configureWindow();
        this.context = context;
    }

    private void configureWindow() {
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Leaves 48dp of total horizontal margin: for example, if dpToPx(48) gives 144 on a
        // 1080-pixel-wide screen, the dialog is 936 pixels wide.
        params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(48.0F); //设置宽度
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT; // 设置高度；
        params.gravity = Gravity.CENTER; // 设置显示位置
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_closeweiborecom);
        knownButton = (TextView) findViewById(R.id.tvknown);
        closeButton = (ImageButton) findViewById(R.id.ib_dialog_close);
        knownButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_dialog_close:
                dismiss();
                break;
            case R.id.tvknown:
                // The account key and the app version name are both read at click time, so the
                // stored false flag is tied to whichever account is signed in when the label is
                // tapped.
                AppSettings.setPreference(SessionCache.getAccountKey(), DeviceUtil.getAppVersionName(context), false);
                // Hide is posted before show, and both go out before dismiss, so subscribers see
                // the two events in that order.
                EventBus.getDefault().post(new VisibilityEvent(false));
                EventBus.getDefault().post(new VisibilityEvent(true));
                dismiss();
                break;
        }
    }
}
