/*
 * Robolectric tests of the settings screens for a logged-in user. setUp starts the test server,
 * logs a user in and switches the session cache to that user's id. Each test launches
 * SettingActivity, taps an entry, launches the screen that the tap started, and then checks the
 * server's Store or the UI. Dialogs are answered through press(), which clicks a button on
 * whichever AlertDialog was shown last. The update tests add a release to the Store and then
 * follow the confirm dialog to either an install intent or a failure toast.
 */
package com.netease.gacha.module.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.view.shswitchview.ShSwitchView;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.settings.activity.BindAccountActivity;
import com.netease.gacha.module.settings.activity.CopyRightActivity;
import com.netease.gacha.module.settings.activity.FeedbackActivity;
import com.netease.gacha.module.settings.activity.MsgRemindActivity;
import com.netease.gacha.module.settings.activity.SettingActivity;
import com.netease.gacha.module.settings.presenter.SettingPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings of a logged-in user: log out, feedback, message reminders, bound accounts, copyright
 * switches, the update check and the download of a new release.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class SettingsTest {

    /**
     * Id of the logged-in user, used to read that user's record from the Store.
     */
    private String uid;

    @Before
    public void setUp() {
        StandIn.start();
        uid = StandIn.login("settler");
        // The session cache is switched to the same uid that login returned, so the screens and
        // the Store refer to one user.
        SessionCache.switchAccount(uid);
    }

    private static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void press(int button) {
        // Only the most recently shown dialog is pressed, so each test must open the dialog it
        // means to answer just before calling this.
        Dialog d = ShadowDialog.getLatestDialog();
        // The app shows both support and platform AlertDialogs; any other dialog type here fails
        // with a ClassCastException.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(button).performClick();
        }
    }

    @Test
    public void logOutClearsTheLoginAndOpensTheLoginScreen() {
        SettingActivity settings = StandIn.launch(SettingActivity.class, null);
        settings.findViewById(R.id.log_out).performClick();
        confirm();
        // Besides the login screen opening, the token must be cleared and the app must be back in
        // default mode.
        AccountStandIn.assertStarted(LoginActivity.class, AccountStandIn.nextStarted());
        assertNull(AppSettings.getToken());
        assertTrue(AppSettings.isDefaultMode());
    }

    @Test
    public void cancellingLogOutKeepsTheLogin() {
        // The login flag is set before launch, so after cancelling it can be checked against a
        // known logged-in state.
        AppSettings.setLoggedIn(true);
        SettingActivity settings = StandIn.launch(SettingActivity.class, null);
        settings.findViewById(R.id.log_out).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppSettings.isLoggedIn());
        assertFalse(AppSettings.isDefaultMode());
    }

    @Test
    public void feedbackIsSent() {
        SettingActivity settings = StandIn.launch(SettingActivity.class, null);
        settings.findViewById(R.id.advice_feedback).performClick();
        FeedbackActivity feedback = StandIn.launch(FeedbackActivity.class, AccountStandIn.nextStarted());
        ((EditText) feedback.findViewById(R.id.txt_content)).setText("  the app is nice  ");
        feedback.findViewById(R.id.nav_right_container).performClick();
        StandIn.waitFor(() -> !Store.get().feedback.isEmpty());
        assertEquals("the app is nice", Store.get().feedback.get(0).getString("content"));
    }

    @Test
    public void remindersAndMentionsAreSaved() {
        SettingActivity settings = StandIn.launch(SettingActivity.class, null);
        settings.findViewById(R.id.msg_remind).performClick();
        MsgRemindActivity remind = StandIn.launch(MsgRemindActivity.class, AccountStandIn.nextStarted());
        // notifications are on: turn do-not-disturb on
        ShSwitchView notifications = (ShSwitchView) remind.findViewById(R.id.get_notification).findViewById(R.id.setting_switch_button);
        // Clicks only when notifications are off, because a switch that is already on would be
        // turned off by a click.
        if (!notifications.isOn()) {
            notifications.performClick();
        }
        remind.findViewById(R.id.no_disturb).findViewById(R.id.setting_switch_button).performClick();
        // noDisturb is null until the first save reaches the Store, so null is checked before its
        // on flag is read.
        StandIn.waitFor(() -> Store.get().user(uid).getJSONObject("noDisturb") != null
                && Store.get().user(uid).getJSONObject("noDisturb").getBooleanValue("on"));
        JSONObject nd = Store.get().user(uid).getJSONObject("noDisturb");
        assertFalse(nd.getBooleanValue("refuseReceive"));
        // The start time must be two digits, a colon and two digits, for example 22:00.
        assertTrue(nd.getString("startTime").matches("\\d\\d:\\d\\d"));

        remind.findViewById(R.id.rl_refuse_at).performClick();
        // The tap on rl_refuse_at must save atFriendRemind as 2.
        StandIn.waitFor(() -> Store.get().user(uid).getIntValue("atFriendRemind") == 2);
    }

    @Test
    public void aBoundAccountIsShownAndUnbound() {
        JSONObject user = Store.get().user(uid);
        // The user's record is edited before the bind screen launches, so the screen loads a phone
        // number and a QQ binding from the server.
        user.put("phone", "13500000031");
        JSONObject qq = new JSONObject();
        qq.put("openID", "QQ-9");
        qq.put("nickName", "qqname");
        user.getJSONObject("bindings").put("qq", qq);

        SettingActivity settings = StandIn.launch(SettingActivity.class, null);
        settings.findViewById(R.id.bind_account).performClick();
        final BindAccountActivity bind = StandIn.launch(BindAccountActivity.class, AccountStandIn.nextStarted());
        final TextView qqStatus = (TextView) bind.findViewById(R.id.bind_qq).findViewById(R.id.text_right_setting_text_arrow);
        // The QQ row's right-hand text shows the bound nickname once the bindings have loaded.
        StandIn.waitFor(() -> "qqname".equals(qqStatus.getText().toString()));

        bind.findViewById(R.id.bind_qq).performClick();
        // Accepts the confirm dialog that the tap on a bound row opens.
        confirm();
        // user is the same JSONObject that the Store holds, so removing the binding on the server
        // shows up here.
        StandIn.waitFor(() -> !user.getJSONObject("bindings").containsKey("qq"));
    }

    @Test
    public void weiboIsBoundThroughThePlatform() {
        SettingActivity settings = StandIn.launch(SettingActivity.class, null);
        settings.findViewById(R.id.bind_account).performClick();
        final BindAccountActivity bind = StandIn.launch(BindAccountActivity.class, AccountStandIn.nextStarted());
        final TextView weiboStatus = (TextView) bind.findViewById(R.id.bind_weibo).findViewById(R.id.text_right_setting_text_arrow);
        // Waits until pending work has settled and no dialog is showing, so the tap on the Weibo
        // row is not swallowed by a loading dialog.
        StandIn.waitFor(() -> AccountStandIn.settle() && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        bind.findViewById(R.id.bind_weibo).performClick();
        StandIn.waitFor(() -> Store.get().user(uid).getJSONObject("bindings").containsKey("weibo"));
        // The openID saved for Weibo is the one returned by the platform login used in tests.
        assertEquals("sinaweibo-user", Store.get().user(uid).getJSONObject("bindings").getJSONObject("weibo").getString("openID"));
        StandIn.waitFor(() -> "sinaweibo_user".equals(weiboStatus.getText().toString()));
    }

    @Test
    public void copyrightSwitchesAreSaved() {
        // off on the server, as the switch starts, so the tap turns it on whether or not the
        // server's settings have arrived yet
        Store.get().user(uid).put("watermarkEnabled", 0);
        SettingActivity settings = StandIn.launch(SettingActivity.class, null);
        settings.findViewById(R.id.copyright_protect).performClick();
        CopyRightActivity copyright = StandIn.launch(CopyRightActivity.class, AccountStandIn.nextStarted());
        // The tap waits until the switch is enabled, because a disabled switch would ignore it.
        StandIn.waitFor(() -> copyright.findViewById(R.id.water_mark_switch).isEnabled());
        copyright.findViewById(R.id.water_mark_switch).performClick();
        StandIn.waitFor(() -> Store.get().user(uid).getIntValue("watermarkEnabled") == 1);
    }

    @Test
    public void checkForAnUpdate() {
        SettingActivity settings = StandIn.launch(SettingActivity.class, null);
        settings.findViewById(R.id.request_update).performClick();
        // the stand-in has no newer release than the running version
        StandIn.waitFor(() -> AccountStandIn.toastSays(R.string.toast_no_update));
    }

    @Test
    public void aNewReleaseIsDownloadedIntoTheAppsOwnFilesAndHandedToTheInstaller() throws Exception {
        // External storage is reported as mounted, as the download path needs it even though the
        // file ends up in the app's own files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The uploaded package is 3 bytes long, and the length check further down compares against
        // that.
        Store.get().addUpload("gacha99", new byte[]{1, 2, 3}, "application/vnd.android.package-archive", "apk", null);
        JSONObject release = new JSONObject();
        release.put("versionName", "99.0");
        release.put("updateDesc", "fixes");
        release.put("downloadUrl", StandInServer.url() + "/gacha99.apk");
        Store.get().releases.add(release);

        SettingActivity settings = StandIn.launch(SettingActivity.class, null);
        settings.findViewById(R.id.request_update).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        // A one-slot array lets the lambda store the intent it finds, since a local captured by a
        // lambda must be effectively final.
        Intent[] install = new Intent[1];
        StandIn.waitFor(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
        // The package is expected under APK_DIR inside getFilesDir(), which is private app
        // storage.
        File apk = new File(settings.getFilesDir(), SettingPresenter.APK_DIR + "gacha99.apk");
        assertEquals(3, apk.length());
        // The installer gets a content URI with read permission granted, not a file path.
        assertEquals("content", install[0].getData().getScheme());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aFailedDownloadOfAForcedUpdateClosesTheProgressAndSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONObject release = new JSONObject();
        release.put("versionName", "99.0");
        release.put("updateDesc", "fixes");
        release.put("forceUpdate", 1);
        // A forced update whose download URL the download fails to fetch, so the failure path
        // runs.
        release.put("downloadUrl", "http://127.0.0.1:1/gacha99.apk");
        Store.get().releases.add(release);

        SettingActivity settings = StandIn.launch(SettingActivity.class, null);
        settings.findViewById(R.id.request_update).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        StandIn.waitFor(() -> AccountStandIn.toastSays(R.string.http_error));
        // After the failure, the last shown dialog is the download's ProgressDialog, and it must
        // be closed.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }
}
