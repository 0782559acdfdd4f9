/*
 * Full-screen dialog that marks the current discovery column mode when it opens. A tap on either
 * option saves the new mode, updates the marks, posts the event and closes the dialog. The window
 * is set up in the constructor, while the views are looked up in onCreate after setContentView,
 * because findViewById needs the content to exist.
 */
package com.netease.gacha.module.settings.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.module.discovery.model.EventSwitchColumnMode;

import de.greenrobot.event.EventBus;

/**
 * Lets the user switch the discovery page between single and double columns. The choice is saved
 * in AppSettings and announced on EventBus as an EventSwitchColumnMode.
 */
public class ColumnSwitchDialog extends AlertDialog implements View.OnClickListener {

    private Context context;
    private LinearLayout contentLayout;
    private RelativeLayout singleColumnLayout;
    private RelativeLayout doubleColumnLayout;
    private ImageView verticalGuide;
    private ImageView gridGuide;

    private void initViews() {
        contentLayout = (LinearLayout) this.findViewById(R.id.ll_content);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // The card is the screen width minus 48 dp, for example 1080 − 144 = 936 px at density 3.
        params.width = ScreenUtil.screenWidth - ScreenUtil.dpToPx(48.0F);
        contentLayout.setLayoutParams(params);
        singleColumnLayout = (RelativeLayout) this.findViewById(R.id.rl_single_column);
        doubleColumnLayout = (RelativeLayout) this.findViewById(R.id.rl_double_column);
        verticalGuide = (ImageView) this.findViewById(R.id.iv_vertical_guide_to_change);
        gridGuide = (ImageView) this.findViewById(R.id.iv_grid_guide_to_change);
    }

    public ColumnSwitchDialog(Context context) {
        super(context, R.style.easy_dialog_style);
        this.context = context;
        initWindow(context);
    }

    private void initWindow(Context context) {
        // The back key closes the dialog but a touch outside it does not. The window fills the
        // screen, centred.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_settings_switch_column);

        initViews();

        // Exactly one of the two guide images is selected, matching the stored mode.
        boolean isVertical = AppSettings.isDiscoveryVertical();
        verticalGuide.setSelected(isVertical);
        gridGuide.setSelected(!isVertical);

        singleColumnLayout.setOnClickListener(this);
        doubleColumnLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two option rows are given this listener, and any other id does nothing.
        switch (v.getId()){
            case R.id.rl_single_column:
                AppSettings.setDiscoveryVertical(true);
                verticalGuide.setSelected(true);
                gridGuide.setSelected(false);
                //通知发现页更新view
                EventSwitchColumnMode holder=new EventSwitchColumnMode(true);
                EventBus.getDefault().post(holder);
                cancel();
                break;
            case R.id.rl_double_column:
                AppSettings.setDiscoveryVertical(false);
                verticalGuide.setSelected(false);
                gridGuide.setSelected(true);
                //通知发现页更新view
                EventSwitchColumnMode holder2=new EventSwitchColumnMode(false);
                EventBus.getDefault().post(holder2);
                cancel();
                break;
        }

    }
}
