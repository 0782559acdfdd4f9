package com.netease.gacha.module.settings.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.shswitchview.ShSwitchView;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.discovery.model.EventSwitchColumnMode;
import com.netease.gacha.module.settings.presenter.SettingPresenter;
import com.netease.gacha.module.settings.presenter.ToggleContract;

public class SettingActivity extends BaseActionBarActivity<ToggleContract> {

    /** UI Fields **/

    private ImageView copyrightPopo;
    private ImageView copyrightPopoArrow;
    private TextView switchColumnText;
    private TextView clearCacheSizeText;

    /** Widgets **/

    private ProgressDialog progressDialog;

    /** Views **/

    private RelativeLayout copyrightLayout;
    private LinearLayout scrollContentLayout;
    private ViewStub bottomFootStub;

    private ImageView msgRemindPopo;
    private ImageView msgRemindArrow;

    /** Lifecycle Methods **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting);
        setContentView(R.layout.activity_setting);
        initViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initPresenter() {
        presenter = new SettingPresenter(this);
    }

    /** Private Methods **/

    /** Init Methods **/

    private void initViews() {
        // scrollContentLayout must be set here, before the delayed adjustBottomFoot reads its
        // children.
        scrollContentLayout = (LinearLayout) findViewById(R.id.scroll_content);
        initMsgRemind();
        initSaveTraffic();
        initSwitchColumn();
        initBindAccount();
        initCopyright();
        initClearCache();
        initAboutUs();
        initRequestUpdate();
        initEvaluate();
        initFeedback();
        initLogOut();
        // The marker setters use views looked up by initCopyright and initMsgRemind, so they run
        // only after those inits. Without a user db neither marker is shown.
        if (SessionCache.getUserDb() != null && !SessionCache.getUserDb().isCopyrightViewed()) {
            setCopyrightVisible(true);
        }
        if (SessionCache.getUserDb() != null && !SessionCache.getUserDb().isMsgRemindViewed()) {
            setMsgRemindPopoVisible(true);
        }
        // Delayed by 500 ms because child heights read as 0 until layout has run. Measured in
        // onCreate, the rows would sum to 0 and the short-content branch would be taken.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustBottomFoot();
            }
        }, 500);
    }

    private void adjustBottomFoot() {
        // The rows may take the screen height minus 110 dp, and heights are summed until they pass
        // that limit. For example, on a 1920 px screen at density 3 the limit is 1920 - 330 =
        // 1590; rows of 600, 700 and 400 pass it on the third row, so the footer inside the scroll
        // area is shown.
        int scrollMaxHeight = ScreenUtil.screenHeight - ScreenUtil.dpToPx(110.0F);
        int scrollContentHeight = 0;
        for (int i = 0; i < scrollContentLayout.getChildCount(); i++) {
            scrollContentHeight += scrollContentLayout.getChildAt(i).getHeight();
            if (scrollContentHeight > scrollMaxHeight) {
                findViewById(R.id.scroll_bottom_foot).setVisibility(View.VISIBLE);
                break;
            }
        }
        // The bottom stub is inflated only when all rows fit. A ViewStub can be inflated once, and
        // this method runs once, from initViews.
        if(scrollContentHeight <= scrollMaxHeight){
            bottomFootStub = (ViewStub)findViewById(R.id.bottom_foot);
            bottomFootStub.inflate();
        }
    }

    private void initCopyright() {
        copyrightLayout = (RelativeLayout) findViewById(R.id.copyright_protect);
        copyrightPopoArrow = (ImageView) findViewById(R.id.protect_popo_arrow);
        copyrightPopo = (ImageView) findViewById(R.id.protect_popo);
        copyrightLayout.setOnClickListener(presenter);
    }

    public void setCopyrightVisible(boolean visible) {
        // Marker and arrow are mutually exclusive: true shows the marker and hides the arrow,
        // false does the reverse.
        copyrightPopo.setVisibility(visible ? View.VISIBLE : View.GONE);
        copyrightPopoArrow.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void initMsgRemind() {
        View item = findViewById(R.id.msg_remind);
        TextView text = (TextView) findViewById(R.id.text_setting_text_arrow);
        text.setText(R.string.msg_remind);
        msgRemindPopo = (ImageView) findViewById(R.id.msg_remind__popo);
        msgRemindArrow = (ImageView) findViewById(R.id.arrow_setting_text_arrow);
        item.setOnClickListener(presenter);
    }

    public void setMsgRemindPopoVisible(boolean visible) {
        // Same swap as setCopyrightVisible, for the message reminder row.
        msgRemindPopo.setVisibility(visible ? View.VISIBLE : View.GONE);
        msgRemindArrow.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void initSaveTraffic() {
        View item = findViewById(R.id.save_traffic);
        TextView mainText = (TextView) item.findViewById(R.id.main_text_setting_text_switch);
        mainText.setText(R.string.save_traffic);
        TextView subText = (TextView) item.findViewById(R.id.sub_text_setting_text_switch);
        subText.setText(R.string.save_traffic_sub);
        ShSwitchView switchView = (ShSwitchView) item.findViewById(R.id.setting_switch_button);
        // Default mode uses AppSettings.isSaveTraffic, otherwise SessionCache.isSaveTraffic. The
        // listener writes to the same store it reads.
        if(AppSettings.isDefaultMode()){
            switchView.setOn(AppSettings.isSaveTraffic());
        }else {
            switchView.setOn(SessionCache.isSaveTraffic());
        }
        switchView.setTag(Integer.valueOf(R.id.save_traffic));
        switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean state) {
                // Turning the switch on shows a toast and records a tracking event, and turning it
                // off does neither; both directions are persisted below.
                if (state) {
                    ToastUtil.showSuccessToast(R.string.save_traffic_on);
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_settings, R.string.track_category_userpage, R.string.track_userpage_save_trafic);
                }
                if(AppSettings.isDefaultMode()){
                    AppSettings.setSaveTraffic(state);
                } else {
                    SessionCache.setSaveTraffic(state);
                }
            }
        });
    }

    private void initSwitchColumn() {
        View item = findViewById(R.id.v_switch_column);
        TextView text = (TextView) item.findViewById(R.id.text_setting_text_arrow);
        text.setText(R.string.switch_column);
        switchColumnText = (TextView) item.findViewById(R.id.text_right_setting_text_arrow);
        switchColumnText.setVisibility(View.VISIBLE);
        // Vertical discovery mode shows the single-column big picture label, otherwise the
        // double-column label; onEventMainThread uses the same mapping.
        switchColumnText.setText(AppSettings.isDiscoveryVertical() ? R.string.single_column_big_pic: R.string.double_column);
        item.setOnClickListener(presenter);
    }

    private void initBindAccount() {
        View item = findViewById(R.id.bind_account);
        TextView text = (TextView) item.findViewById(R.id.text_setting_text_arrow);
        text.setText(R.string.bind_account);
        item.setOnClickListener(presenter);
    }

    private void initClearCache() {
        View item = findViewById(R.id.clear_cache);
        TextView text = (TextView) item.findViewById(R.id.text_setting_text_arrow);
        text.setText(R.string.clear_cache);
        clearCacheSizeText = (TextView) item.findViewById(R.id.text_right_setting_text_arrow);
        clearCacheSizeText.setVisibility(View.VISIBLE);
        clearCacheSizeText.setText(ImageSizeConfig.getCacheSize(false, true, null));
        item.setOnClickListener(presenter);
    }

    private void initAboutUs() {
        View item = findViewById(R.id.about_us);
        TextView text = (TextView) item.findViewById(R.id.text_setting_text_arrow);
        text.setText(R.string.about_us);
        item.setOnClickListener(presenter);
    }

    private void initRequestUpdate() {
        View item = findViewById(R.id.request_update);
        TextView text = (TextView) item.findViewById(R.id.text_setting_text_arrow);
        text.setText(R.string.request_update);
        item.setOnClickListener(presenter);
    }

    private void initEvaluate() {
        View item = findViewById(R.id.to_evaluate);
        TextView text = (TextView) item.findViewById(R.id.text_setting_text_arrow);
        text.setText(R.string.evaluate_us);
        item.setOnClickListener(presenter);
    }

    private void initFeedback() {
        View item = findViewById(R.id.advice_feedback);
        TextView text = (TextView) item.findViewById(R.id.text_setting_text_arrow);
        text.setText(R.string.feedback);
        item.setOnClickListener(presenter);
    }

    private void initLogOut() {
        // In default mode the log-out row and its divider are hidden and get no listener.
        if(AppSettings.isDefaultMode()){
            findViewById(R.id.log_out).setVisibility(View.GONE);
            findViewById(R.id.setting_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.log_out).setOnClickListener(presenter);
        }
    }

    /** 清除缓存 **/

    public void showClearCacheProgress() {
        // The dialog is created once and reused. Back can cancel it but a touch outside cannot,
        // and calling again while it is showing does nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(ResourceUtil.getString(R.string.clear_up_now));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void onClearCacheFinished(boolean success, int delay) {
        // Does nothing once the dialog is gone, for example after the user cancels it, so the size
        // label is then left unchanged.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (success) {
                String clearSuccess = ResourceUtil.getString(R.string.clear_success);
                progressDialog.setMessage(clearSuccess);
            }
            // A positive delay keeps the dialog up and calls this method again with (false, -1),
            // which takes the dismiss branch. For example, onClearCacheFinished(true, 1000) shows
            // the success message; about 1000 ms later the dialog closes and the size label is
            // reset.
            if (delay > 0) {
                MainThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClearCacheFinished(false, -1);
                    }
                }, delay);
            } else {
                progressDialog.dismiss();
                clearCacheSizeText.setText(R.string.emtry_cache_size);
            }
        }
    }

    public void onEventMainThread(EventSwitchColumnMode holder) {
        // Same label mapping as initSwitchColumn, driven by the event's isEnabled flag.
        switchColumnText.setText(holder.isEnabled() ? R.string.single_column_big_pic : R.string.double_column);
    }
}
