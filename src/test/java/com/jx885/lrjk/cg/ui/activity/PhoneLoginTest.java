package com.jx885.lrjk.cg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jx885.library.BaseApp;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;

/** Log in on the phone-code screen: the code the server texted, the phone and agreement checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class PhoneLoginTest {

    /**
     * Rebuilt before each test by openLoginScreen, so no test sees text typed or state left by
     * another.
     */
    private LoginActivity screen;

    @Before
    public void openLoginScreen() {
        StandInLogin.freshStores();
        String base = StandInServer.start();
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base);
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Polls done until it holds or ten seconds pass. It drains the main looper each round so
     * callbacks posted to the main thread get to run. It returns silently on timeout, so callers
     * assert afterwards.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private String askForCode(String phone) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        // Spaced from the text entry so the tap is not dropped by the double-tap guard.
        StandInLogin.pause(900);
        screen.findViewById(R.id.btn_sms).performClick();
        // Null if no code was recorded within the ten seconds, and then the caller's assertNotNull
        // fails.
        await(() -> StandInServer.lastVerifyCode(phone) != null);
        return StandInServer.lastVerifyCode(phone);
    }

    private void logIn(String code) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((CheckBox) screen.findViewById(R.id.tv_checkbox)).setChecked(true);
        StandInLogin.pause(900); // taps closer than the screens' double-tap guard are dropped
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void theTextedCodeLogsInAndTheLoginIsKept() {
        String code = askForCode("13800138001");
        assertNotNull(code);
        logIn(code);
        await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertTrue(VipLoginHelper.isLoggedIn());
        assertEquals("13800138001", MmkvProvider.getMmkv().decodeString("key_sp_mobile"));
        assertEquals("last_login_dx", VipLoginHelper.getLastLoginType());
    }

    @Test
    public void aWrongCodeLeavesTheUserLoggedOut() {
        String code = askForCode("13800138002");
        // Picks a code certain to differ from the real one: if the server sent 000000, then 111111
        // is typed instead.
        logIn(code.equals("000000") ? "111111" : "000000");
        // await serves as a two-second pump here, because its condition turns true only with time.
        // Any late answer to the login is therefore handled before the asserts.
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);

        assertFalse(screen.isFinishing());
        assertFalse(VipLoginHelper.isLoggedIn());
    }

    @Test
    public void aPhoneNumberWithoutElevenDigitsGetsNoCode() {
        ((EditText) screen.findViewById(R.id.et_phone)).setText("1380013800");
        StandInLogin.pause(900);
        screen.findViewById(R.id.btn_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A fixed one-second wait lets any request that did go out reach the server before
        // checking that no code was stored for the number.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertNull(StandInServer.lastVerifyCode("1380013800"));
    }
}
