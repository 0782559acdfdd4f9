/*
 * Backs the message reminder settings screen: a push notification switch, a no-disturb switch with
 * start and end times, and a three-way choice of who may @-mention the user. Initial switch and
 * time values come from SessionCache. Switch and time changes are passed through submitSettings to
 * presenter.saveRemindSettings. The @-mention choice goes to presenter.updateAtFriendRemind, and
 * the presenter reports the current mode back through the listener set in initAtNoticeItems. The
 * four time fields are the shared working copy that the pickers edit and that submitSettings and
 * saveToPreferences read. initNoDisturbTimeItems must run before the switch and state code,
 * because that code uses noDisturbTimeLayout.
 */
package com.netease.gacha.module.settings.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.SafeTimePickerDialog;
import com.netease.gacha.common.view.shswitchview.ShSwitchView;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.settings.presenter.MsgRemindContract;
import com.netease.gacha.module.settings.presenter.MsgRemindPresenter;
import com.netease.gacha.module.userpage.model.EventHideUserCenterDot;

import de.greenrobot.event.EventBus;

public class MsgRemindActivity extends BaseActionBarActivity<MsgRemindContract> implements View.OnClickListener {

    /** UI Fields **/

    ShSwitchView getNotificationSwitch;
    ShSwitchView noDisturbSwitch;
    View noDisturbTimeLayout;
    TextView noDisturbStartText;
    TextView noDisturbEndText;
    RelativeLayout atAllLayout;
    RelativeLayout atFansLayout;
    RelativeLayout refuseAtLayout;
    Button atAllButton;
    Button atFansButton;
    Button refuseAtButton;

    /** State Fields **/

    int noDisturbStartHour;
    /**
     * Working copy of the no-disturb window, loaded from SessionCache in initNoDisturbTimeItems
     * and changed only by the two time pickers; submitSettings and saveToPreferences read it, so a
     * refused pick leaves it untouched.
     */
    int noDisturbStartMinute;
    int noDisturbEndHour;
    int noDisturbEndMinute;

    /**
     * Last mode reported by the presenter listener: 0 marks the all row, 1 the fans row, any other
     * value the refuse row. onClick does not write it, so it can lag behind a row the user has
     * just tapped.
     */
    private int selectedAtMode = 0;

    /** Lifecycle Methods **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the presenter for the current @-mention mode; the presenter reports modes through
        // the listener that initAtNoticeItems registers.
        presenter.loadAtFriendRemind();
        initTitleBar();
        initContentView();
        // Marks the reminder as viewed on the first visit only. The EventHideUserCenterDot(2) event is posted
        // once per user and never when there is no user db.
        if(SessionCache.getUserDb() != null && !SessionCache.getUserDb().isMsgRemindViewed()){
            SessionCache.getUserDb().setMsgRemindViewed(true);
            EventBus.getDefault().post(new EventHideUserCenterDot(2));
        }
    }

    /** Init Methods **/

    private void initTitleBar() {
        String title = ResourceUtil.getString(R.string.msg_remind);
        navigationBar.setTitle(title);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgRemindActivity.this.finish();
            }
        });
        navigationBar.setBackgroundResource(R.color.green_light_actionbar);
    }

    private void initContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.activity_setting_msg_remind, null);

        // init item views
        initNoDisturbTimeItems(contentView);
        initNotificationItem(contentView);
        // The no-disturb switch listener registered here shows and hides noDisturbTimeLayout,
        // which the initNoDisturbTimeItems call above has already looked up.
        initNoDisturbItem(contentView);
        initAtNoticeItems(contentView);

        // set item state
        boolean isNotificationOpen = SessionCache.isNotificationOn();
        getNotificationSwitch.setOn(isNotificationOpen);

        // The no-disturb switch is usable only while notifications are on. With notifications off
        // it is not set from SessionCache, and the time rows stay hidden even if the stored
        // no-disturb flag is true.
        noDisturbSwitch.setEnabled(isNotificationOpen);
        if (isNotificationOpen) {
            noDisturbSwitch.setOn(SessionCache.isNoDisturbOn());
        }
        if (isNotificationOpen && SessionCache.isNoDisturbOn()) {
            noDisturbTimeLayout.setVisibility(View.VISIBLE);
        } else {
            noDisturbTimeLayout.setVisibility(View.GONE);
        }

        // this.contentView is the base class container; the local contentView inflated above is
        // added into it only after every item has been wired and set.
        this.contentView.addView(contentView);
    }

    private void initNotificationItem(View parentView) {
        View notificationItem = parentView.findViewById(R.id.get_notification);
        TextView mainText = (TextView) notificationItem.findViewById(R.id.main_text_setting_text_switch);
        mainText.setText(R.string.get_notification);
        TextView subText = (TextView) notificationItem.findViewById(R.id.sub_text_setting_text_switch);
        // The row uses the shared text-and-switch layout, so its sub text is hidden here instead
        // of filled.
        subText.setVisibility(View.GONE);
        getNotificationSwitch = (ShSwitchView) notificationItem.findViewById(R.id.setting_switch_button);
        getNotificationSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean state) {
                // Switching notifications off disables the no-disturb switch; switching them on
                // enables it again.
                noDisturbSwitch.setEnabled(state);
                // Turning notifications on, or off while no-disturb is already off, submits at
                // once. Turning them off while no-disturb is on calls noDisturbSwitch.setOn(false,
                // true) instead and submits nothing from this branch.
                if (state || state == noDisturbSwitch.isOn()) {
                    submitSettings();
                } else {
                    noDisturbSwitch.setOn(state, true);
                }
            }
        });
    }

    private void initNoDisturbItem(final View parentView) {
        View noDisturbItem = parentView.findViewById(R.id.no_disturb);
        final TextView mainText = (TextView) noDisturbItem.findViewById(R.id.main_text_setting_text_switch);
        mainText.setText(R.string.no_disturb);
        TextView subText = (TextView) noDisturbItem.findViewById(R.id.sub_text_setting_text_switch);
        subText.setText(R.string.no_disturb_description);
        noDisturbSwitch = (ShSwitchView) noDisturbItem.findViewById(R.id.setting_switch_button);
        noDisturbSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean state) {
                // The time rows follow the switch, and every toggle is submitted together with the
                // current notification state and times.
                if (state) {
                    noDisturbTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    noDisturbTimeLayout.setVisibility(View.GONE);
                }
                submitSettings();
            }
        });
    }

    private void initNoDisturbTimeItems(View parentView) {
        // Copies the stored window into the working fields before the rows are built, so both the
        // row labels and the pickers' initial values show the saved times.
        noDisturbStartHour = SessionCache.getNoDisturbStartHour();
        noDisturbStartMinute = SessionCache.getNoDisturbStartMinute();
        noDisturbEndHour = SessionCache.getNoDisturbEndHour();
        noDisturbEndMinute = SessionCache.getNoDisturbEndMinute();

        noDisturbTimeLayout = parentView.findViewById(R.id.layout_No_disturb_time);

        // nodisturbstart
        View noDisturbStartItem = noDisturbTimeLayout.findViewById(R.id.no_disturb_start);
        TextView mainText = (TextView) noDisturbStartItem.findViewById(R.id.text_setting_text);
        mainText.setText(R.string.no_disturb_start);
        noDisturbStartText = (TextView) noDisturbStartItem.findViewById(R.id.text_right_setting_text);
        noDisturbStartText.setText(formatTime(noDisturbStartHour, noDisturbStartMinute));
        noDisturbStartItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafeTimePickerDialog dialog = new SafeTimePickerDialog(MsgRemindActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // A start equal to the current end is refused with a toast and
                                // nothing changes. For example, with the end at 07:00, picking
                                // 07:00 is refused, while picking 07:01 is stored, shown as 07:01
                                // and submitted.
                                if (isSameTime(hourOfDay, minute, noDisturbEndHour, noDisturbEndMinute)) {
                                    ToastUtil.showToast(R.string.no_disturb_toast);
                                } else {
                                    noDisturbStartHour = hourOfDay;
                                    noDisturbStartMinute = minute;
                                    noDisturbStartText.setText(formatTime(noDisturbStartHour, noDisturbStartMinute));
                                    submitSettings();
                                }
                            }
                        }, noDisturbStartHour, noDisturbStartMinute, true);
                dialog.show();
            }
        });

        // nodisturbend
        View noDisturbEndItem = noDisturbTimeLayout.findViewById(R.id.no_disturb_end);
        mainText = (TextView) noDisturbEndItem.findViewById(R.id.text_setting_text);
        mainText.setText(R.string.no_disturb_end);
        noDisturbEndText = (TextView) noDisturbEndItem.findViewById(R.id.text_right_setting_text);
        noDisturbEndText.setText(formatTime(noDisturbEndHour, noDisturbEndMinute));
        noDisturbEndItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafeTimePickerDialog dialog = new SafeTimePickerDialog(MsgRemindActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Same rule mirrored: an end equal to the current start is
                                // refused, so these pickers never make the two ends of the window
                                // equal.
                                if (isSameTime(hourOfDay, minute, noDisturbStartHour, noDisturbStartMinute)) {
                                    ToastUtil.showToast(R.string.no_disturb_toast);
                                } else {
                                    noDisturbEndHour = hourOfDay;
                                    noDisturbEndMinute = minute;
                                    noDisturbEndText.setText(formatTime(noDisturbEndHour, noDisturbEndMinute));
                                    submitSettings();
                                }
                            }
                        }, noDisturbEndHour, noDisturbEndMinute, true);
                dialog.show();
            }
        });
    }

    private void initAtNoticeItems(View parentView) {
        View atNoticeItem = parentView.findViewById(R.id.get_at_notice);
        atAllLayout = (RelativeLayout) atNoticeItem.findViewById(R.id.rl_at_all);
        atFansLayout = (RelativeLayout) atNoticeItem.findViewById(R.id.rl_at_fans);
        refuseAtLayout = (RelativeLayout) atNoticeItem.findViewById(R.id.rl_refuse_at);
        atAllButton = (Button) atNoticeItem.findViewById(R.id.btn_select0);
        atFansButton = (Button) atNoticeItem.findViewById(R.id.btn_select1);
        refuseAtButton = (Button) atNoticeItem.findViewById(R.id.btn_select2);
        // The listener turns a reported mode into exactly one visible mark: 0 shows atAllButton, 1
        // shows atFansButton, and any other value, such as 2 or 5, shows refuseAtButton.
        presenter.setListener(new MsgRemindPresenter.AtFriendRemindListener() {
            @Override
            public void onAtFriendRemindChanged(int mode) {
                selectedAtMode = mode;
                if (selectedAtMode == 0) {
                    atAllButton.setVisibility(View.VISIBLE);
                    atFansButton.setVisibility(View.GONE);
                    refuseAtButton.setVisibility(View.GONE);
                } else if (selectedAtMode == 1) {
                    atFansButton.setVisibility(View.VISIBLE);
                    atAllButton.setVisibility(View.GONE);
                    refuseAtButton.setVisibility(View.GONE);
                } else {
                    refuseAtButton.setVisibility(View.VISIBLE);
                    atAllButton.setVisibility(View.GONE);
                    atFansButton.setVisibility(View.GONE);
                }
            }
        });
        // All three rows route to this activity's onClick, which tells them apart by view id.
        atAllLayout.setOnClickListener(this);
        atFansLayout.setOnClickListener(this);
        refuseAtLayout.setOnClickListener(this);
    }

    /** Public Methods **/

    public String formatTime(int hour, int minute) {
        // Zero-pads hour and minute to two digits each: formatTime(7, 5) gives 07:05 and
        // formatTime(23, 45) gives 23:45. This is the string form passed to the presenter in
        // submitSettings.
        String time = "";
        if (hour < 10) {
            time += "0";
        }
        time += hour + ":";
        if (minute < 10) {
            time += "0";
        }
        time += minute;
        return time;
    }

    /** Private Methods **/

    private boolean isSameTime(int hourA, int minuteA, int hourB, int minuteB) {
        // True only when both hour and minute match; 07:00 against 07:30 is false.
        return hourA == hourB && minuteA == minuteB;
    }

    private void submitSettings() {
        // The first argument is the negation of the notification switch, so it is true when
        // notifications are switched off; the times go as HH:mm strings built by formatTime.
        presenter.saveRemindSettings(
                !getNotificationSwitch.isOn(),
                noDisturbSwitch.isOn(),
                formatTime(noDisturbStartHour, noDisturbStartMinute),
                formatTime(noDisturbEndHour, noDisturbEndMinute));
    }

    public void saveToPreferences() {
        // Writes the switch states and the working time fields back to the same SessionCache
        // values that initContentView and initNoDisturbTimeItems read when the screen opens.
        SessionCache.setNotificationOn(getNotificationSwitch.isOn());
        SessionCache.setNoDisturbOn(noDisturbSwitch.isOn());
        SessionCache.setNoDisturbStartHour(noDisturbStartHour);
        SessionCache.setNoDisturbStartMinute(noDisturbStartMinute);
        SessionCache.setNoDisturbEndHour(noDisturbEndHour);
        SessionCache.setNoDisturbEndMinute(noDisturbEndMinute);
    }

    /** Override Methods **/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly. The method returns false for every key and never
        // calls the superclass, so other keys get no default handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }
        return false;
    }

    /** Private Methods **/

    private void closeActivity(){
        this.finish();
    }

    @Override
    protected void initPresenter() {
        // Creates this screen's presenter and hands it the activity itself.
        presenter = new MsgRemindPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // The marks are updated at once, before the presenter is told the new mode 0, 1 or 2.
        switch (view.getId()) {
            case R.id.rl_at_all:
                atAllButton.setVisibility(View.VISIBLE);
                atFansButton.setVisibility(View.GONE);
                refuseAtButton.setVisibility(View.GONE);
                presenter.updateAtFriendRemind(0);
                break;
            case R.id.rl_at_fans:
                atAllButton.setVisibility(View.GONE);
                atFansButton.setVisibility(View.VISIBLE);
                refuseAtButton.setVisibility(View.GONE);
                presenter.updateAtFriendRemind(1);
                break;
            case R.id.rl_refuse_at:
                atAllButton.setVisibility(View.GONE);
                atFansButton.setVisibility(View.GONE);
                refuseAtButton.setVisibility(View.VISIBLE);
                presenter.updateAtFriendRemind(2);
                break;
            default:
                break;
        }
        // Runs after the switch for every click, including the default branch.
        TrackUtil.trackEventByIds(R.string.track_eventId_view_settings, R.string.track_category_userpage, R.string.track_label_msgSetting_modeify_at);
    }
}
