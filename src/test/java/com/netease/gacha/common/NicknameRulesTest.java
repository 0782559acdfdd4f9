/*
 * Checks the local nickname and invitation-code rules and the server's duplicate-name report.
 * setUp creates the user "Taken" through store() so one name is already in use. Every call passes
 * the shared listener, which collects warning texts in messages in the order they arrive, so each
 * test reads its first warning at index 0. Only the duplicate test has to wait, because that
 * verdict comes back later and not from the return value.
 */
package com.netease.gacha.common;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.callback.InvitationCodeValidator;
import com.netease.gacha.common.callback.NicknameValidator;
import com.netease.gacha.common.callback.ResultListener;
import com.netease.gacha.common.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.netease.gacha.common.CommonStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The nickname and invitation-code checks of sign-up and first start: a nickname is 2 to 15
 * bytes (a Chinese character counts 2) of letters, digits, Chinese, '_' and '-', and one taken on
 * the server is reported as such; an invitation code has exactly 6 such characters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class NicknameRulesTest {

    /**
     * Filled only by onResultWithMessage; a fresh instance per test keeps index 0 pointing at the
     * first warning of that test.
     */
    private final List<String> messages = new ArrayList<>();

    /**
     * onResult carries no text and is ignored, so only calls that report a warning leave a trace
     * in messages.
     */
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(boolean valid) {
        }

        @Override
        public void onResultWithMessage(boolean valid, String message) {
            messages.add(message);
        }
    };

    @Before
    public void setUp() {
        start();
        // Creates the existing account whose name the duplicate test reuses.
        store().createUser("Taken");
    }

    @Test
    public void lengthIsCountedInBytes() {
        // One letter is 1 byte, below the minimum of 2; sixteen letters on the next line are 16
        // bytes, above 15.
        assertFalse(NicknameValidator.validateNickname("a", true, true, true, false, listener));
        assertFalse(NicknameValidator.validateNickname("abcdefghijklmnop", true, true, true, false, listener));
        // Eight Chinese characters are 16 bytes.
        assertFalse(NicknameValidator.validateNickname("中文中文中文中文", true, true, true, false, listener));
        // Six Chinese characters make 12 bytes, which is within 2 to 15.
        assertTrue(NicknameValidator.validateNickname("中文中文中文", true, true, true, false, listener));
        // The first warning came from the one-letter name, so the length warning is the one
        // expected.
        assertEquals(ResourceUtil.getString(R.string.nickname_warning_invalidLength), messages.get(0));
    }

    @Test
    public void onlyLettersDigitsChineseAndDashesAreAllowed() {
        assertFalse(NicknameValidator.validateNickname("bad name!", true, true, true, false, listener));
        // The space and '!' are outside the allowed set, while '_' and '-' in the next name are
        // accepted.
        assertEquals(ResourceUtil.getString(R.string.nickname_warning_invalidWords), messages.get(0));
        assertTrue(NicknameValidator.validateNickname("good_name-1", true, true, true, false, listener));
    }

    @Test
    public void aTakenNicknameIsReportedByTheServer() {
        // Only the last flag differs from the other calls; the local rules pass and return true,
        // and the duplicate verdict arrives later through the listener.
        assertTrue(NicknameValidator.validateNickname("Taken", true, true, true, true, listener));
        waitFor(() -> !messages.isEmpty());
        assertEquals(ResourceUtil.getString(R.string.nickname_warning_duplicate), messages.get(0));
    }

    @Test
    public void anInvitationCodeHasSixCharacters() {
        // Five and seven characters fail on length, and "abc!23" has six but one is not allowed;
        // no listener is passed, so only the return value is checked.
        assertFalse(InvitationCodeValidator.validateInvitationCode("abc12", true, true, true, null));
        assertFalse(InvitationCodeValidator.validateInvitationCode("abc1234", true, true, true, null));
        assertFalse(InvitationCodeValidator.validateInvitationCode("abc!23", true, true, true, null));
        assertTrue(InvitationCodeValidator.validateInvitationCode("abc123", true, true, true, null));
    }
}
