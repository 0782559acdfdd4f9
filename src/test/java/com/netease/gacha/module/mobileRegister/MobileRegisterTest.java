package com.netease.gacha.module.mobileRegister;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.firstin.activity.FirstInActivity;
import com.netease.gacha.module.login.activity.MobileRegisterUpdatePasswordActivity;
import com.netease.gacha.module.login.activity.ReceiverVerificationCodeActivity;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.mainpage.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import standin.server.AccountHandlers;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register and reset a password by phone: the number, the SMS code, the new password, and the
 * login that follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class MobileRegisterTest {

    @Before
    public void setUp() {
        StandIn.start();
        // countDownSeconds is static, so without this reset a value left by one test would carry
        // into the next.
        ReceiverVerificationCodeActivity.countDownSeconds.set(60);
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so the lambda stores it
     * in a one-element array instead of calling it again and losing it.
     */
    private static Intent nextStarted() {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Compares component class names, so the intent only has to name the screen, not have started
     * it.
     */
    private static void assertStarted(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Phone number, SMS code, password: returns the screen that comes after the password. */
    /** Registers the number and opens the code screen once the stand-in has sent its code. */
    private static ReceiverVerificationCodeActivity codeScreenFor(String phone) {
        // Always registers; the flow type only matters after the code check, which these callers
        // do not pass.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MobileRegisterActivity.class);
        start.putExtra("type", "register");
        MobileRegisterActivity number = StandIn.launch(MobileRegisterActivity.class, start);
        ((EditText) number.findViewById(R.id.et_mobile_input)).setText(phone);
        number.findViewById(R.id.btn_next).performClick();
        ReceiverVerificationCodeActivity code = StandIn.launch(ReceiverVerificationCodeActivity.class, nextStarted());
        StandIn.waitFor(() -> AccountHandlers.lastCaptcha(phone) != null);
        return code;
    }

    /**
     * type is the flow name passed to the number screen; the tests use "register" and
     * "forgetPassword".
     */
    private Intent run(String type, String phone, String password) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MobileRegisterActivity.class);
        start.putExtra("type", type);
        MobileRegisterActivity number = StandIn.launch(MobileRegisterActivity.class, start);
        ((EditText) number.findViewById(R.id.et_mobile_input)).setText(phone);
        number.findViewById(R.id.btn_next).performClick();
        Intent codeIntent = nextStarted();
        assertStarted(ReceiverVerificationCodeActivity.class, codeIntent);
        // The number must reach the code screen as the "phone_no" extra.
        assertEquals(phone, codeIntent.getStringExtra("phone_no"));

        // opening the code screen asks for an SMS code
        final ReceiverVerificationCodeActivity code = StandIn.launch(ReceiverVerificationCodeActivity.class, codeIntent);
        StandIn.waitFor(() -> AccountHandlers.lastCaptcha(phone) != null);
        String sms = AccountHandlers.lastCaptcha(phone);
        // The code is split one character per box, so it must have at least four characters; for
        // example "4821" fills the boxes with "4", "8", "2" and "1".
        int[] boxes = {R.id.et_receiver_1, R.id.et_receiver_2, R.id.et_receiver_3, R.id.et_receiver_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) code.findViewById(boxes[i])).setText(sms.substring(i, i + 1));
        }
        // No button is pressed: filling the fourth box is expected to start the password screen by
        // itself.
        Intent passwordIntent = nextStarted();
        assertStarted(MobileRegisterUpdatePasswordActivity.class, passwordIntent);

        MobileRegisterUpdatePasswordActivity pw = StandIn.launch(MobileRegisterUpdatePasswordActivity.class, passwordIntent);
        ((EditText) pw.findViewById(R.id.et_password_input)).setText(password);
        pw.findViewById(R.id.btn_password_update).performClick();
        // Returns whatever screen follows the password update, for the caller to assert.
        return nextStarted();
    }

    @Test
    public void registerANewNumberThenLogIn() {
        // Each test uses its own number, so its captcha and account entries are separate from
        // those of the other tests.
        String phone = "13600000021";
        Intent after = run("register", phone, "newpass1");
        assertStarted(FirstInActivity.class, after);
        JSONObject account = Store.get().phoneAccounts.get(phone);
        assertNotNull(account);
        // The Store keeps Store.md5 of the password under "passport", so the hash is compared, not
        // the plain text.
        assertEquals(Store.md5("newpass1"), account.getString("passport"));
        assertFalse(AppSettings.isDefaultMode());
    }

    @Test
    public void resetThePasswordOfAnExistingNumber() {
        String phone = "13600000022";
        // An account with the old password's hash is stored first, so the reset flow has an
        // existing number to change.
        JSONObject account = new JSONObject();
        account.put("phone", phone);
        account.put("passport", Store.md5("oldpass1"));
        Store.get().phoneAccounts.put(phone, account);

        Intent after = run("forgetPassword", phone, "otherpass2");
        assertStarted(FirstInActivity.class, after);
        // The same Store entry must now hold the new password's hash.
        assertEquals(Store.md5("otherpass2"), Store.get().phoneAccounts.get(phone).getString("passport"));
    }

    @Test
    public void showingAClearedPasswordKeepsTheScreen() {
        // The password screen is opened directly, with the extras it reads supplied by hand.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MobileRegisterUpdatePasswordActivity.class);
        start.putExtra("phone_no", "13600000024");
        start.putExtra("captcha_no", "1234");
        start.putExtra("type", "register");
        MobileRegisterUpdatePasswordActivity pw = StandIn.launch(MobileRegisterUpdatePasswordActivity.class, start);
        EditText input = (EditText) pw.findViewById(R.id.et_password_input);
        // The text is typed and then cleared, so the visibility toggle runs on empty text.
        input.setText("newpass1");
        input.setText("");
        pw.findViewById(R.id.iv_icon_password_visible).performClick();
        // With empty text the only cursor position is 0, and the screen stays usable.
        assertEquals(0, input.getSelectionEnd());
    }

    @Test
    public void anExpiredCodeLeavesTheBoxesOpen() {
        String phone = "13600000025";
        ReceiverVerificationCodeActivity code = codeScreenFor(phone);
        String sms = AccountHandlers.lastCaptcha(phone);
        // The stored code's "time" is set to 0 after it was sent and before it is typed, the
        // oldest time possible, which the test treats as expired.
        Store.get().captchas.get(phone).put("time", 0L);
        int[] boxes = {R.id.et_receiver_1, R.id.et_receiver_2, R.id.et_receiver_3, R.id.et_receiver_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) code.findViewById(boxes[i])).setText(sms.substring(i, i + 1));
        }
        final View loading = code.findViewById(R.id.iv_loading);
        // Waits for the loading indicator to go away before checking that the last box can still
        // be edited.
        StandIn.waitFor(() -> loading.getVisibility() == View.GONE);
        assertTrue(code.findViewById(R.id.et_receiver_4).isEnabled());
    }

    @Test
    public void aCodeCheckLostToTheNetworkLeavesTheBoxesOpen() {
        String phone = "13600000026";
        ReceiverVerificationCodeActivity code = codeScreenFor(phone);
        String sms = AccountHandlers.lastCaptcha(phone);
        System.setProperty("gacha.server", "http://127.0.0.1:1");
        try {
            int[] boxes = {R.id.et_receiver_1, R.id.et_receiver_2, R.id.et_receiver_3, R.id.et_receiver_4};
            for (int i = 0; i < 4; i++) {
                ((EditText) code.findViewById(boxes[i])).setText(sms.substring(i, i + 1));
            }
            // The network failure must surface as the http_error toast.
            StandIn.waitFor(() -> AccountStandIn.toastSays(R.string.http_error));
            final View loading = code.findViewById(R.id.iv_loading);
            StandIn.waitFor(() -> loading.getVisibility() == View.GONE);
            assertTrue(code.findViewById(R.id.et_receiver_4).isEnabled());
        } finally {
            System.setProperty("gacha.server", StandInServer.url());
        }
    }

    @Test
    public void aWrongCodeIsRefused() {
        String phone = "13600000023";
        ReceiverVerificationCodeActivity code = codeScreenFor(phone);
        // The real code plus one, modulo 10000 and padded to four digits, always differs from it;
        // for example "0420" gives "0421" and "9999" wraps to "0000".
        String wrong = String.format("%04d", (Integer.parseInt(AccountHandlers.lastCaptcha(phone)) + 1) % 10000);
        int[] boxes = {R.id.et_receiver_1, R.id.et_receiver_2, R.id.et_receiver_3, R.id.et_receiver_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) code.findViewById(boxes[i])).setText(wrong.substring(i, i + 1));
        }
        StandIn.waitFor(() -> AccountStandIn.toastSays(R.string.verification_code_error));
        // After a refused code the screen stays open for another try.
        assertFalse(code.isFinishing());
    }

    @Test
    public void aSpaceTypedAfterTheNumberIsDropped() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MobileRegisterActivity.class);
        start.putExtra("type", "register");
        MobileRegisterActivity number = StandIn.launch(MobileRegisterActivity.class, start);
        EditText input = (EditText) number.findViewById(R.id.et_mobile_input);
        input.setText("1381");
        input.append(" ");
        // "1381" followed by a typed space comes out as "138 1": the typed space is dropped and
        // the field keeps its own separator after the third digit.
        assertEquals("138 1", input.getText().toString());
    }
}
