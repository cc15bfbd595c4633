package com.jx885.lrjk.cg.ui.setting;

import static com.jx885.lrjk.cg.ui.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jx885.library.BaseApp;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.MainActivity;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.activity.AccountActivityNew;
import com.jx885.lrjk.cg.ui.activity.ChangePhoneActivity;
import com.jx885.lrjk.cg.ui.activity.LoginActivity;
import com.jx885.lrjk.cg.ui.activity.SafeCheckActivity;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;

/** Settings: logging out ends the login and keeps the account for the phone's next sign-in; the bound phone is changed by a code to the old and one to the new number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LogoutAndPhoneTest {

    /** Taps the button with this text in the latest message dialog. */
    private static void tapDialogButton(String text) {
        // Searches only the direct children of buttonLayout in the most recent dialog. It uses
        // contentEquals so a styled CharSequence still matches plain text, and clicks the first
        // match.
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof TextView && text.contentEquals(((TextView) b).getText())) {
                b.performClick();
                return;
            }
        }
        // Fails the test when no button has that text, instead of returning quietly.
        throw new AssertionError("no button " + text);
    }

    /**
     * Shared by the login, safety-check and change-phone screens, which all use the btn_sms,
     * et_code and btn_login ids. It returns once the screen is finishing or await stops waiting.
     */
    private static void enterTextedCode(Activity screen, String phone) {
        StandInLogin.pause(900); // taps closer than the screens' double-tap guard are dropped
        screen.findViewById(R.id.btn_sms).performClick();
        await(() -> StandInServer.lastVerifyCode(phone) != null);
        ((EditText) screen.findViewById(R.id.et_code)).setText(StandInServer.lastVerifyCode(phone));
        StandInLogin.pause(900);
        screen.findViewById(R.id.btn_login).performClick();
        await(screen::isFinishing);
    }

    /** Signs in on the phone-code screen; returns the user id. */
    private static String signInByPhone(String phone) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) screen.findViewById(R.id.tv_checkbox)).setChecked(true);
        enterTextedCode(screen, phone);
        // The id is read after the login, so it is whichever account the server attached this
        // phone to.
        return DevSettings.getUserId();
    }

    /**
     * Keeps the last fragment in the manager's list that is not hidden, taken as the selected tab.
     * If every fragment is hidden, getView is called on null and throws NullPointerException.
     */
    private static View mineTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown = f;
        }
        return shown.getView();
    }

    @Test
    public void loggingOutEndsTheLoginAndTheSamePhoneFindsItsAccountAgain() {
        StandInLogin.deviceUser("device-13900007777");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInLogin.pause(500);
        main.findViewById(R.id.tab_main_mine).performClick();
        StandInLogin.pause(300);
        // The tab's view is kept and read again after logout and re-login, so the asserts see
        // changes made to the same views.
        View mine = mineTab(main);
        // Signs in on a separately built LoginActivity; the mine tab is expected to reflect the
        // login on its own.
        String user = signInByPhone("13900007777");

        StandInLogin.pause(900); // taps closer than the screens' double-tap guard are dropped
        mine.findViewById(R.id.rl_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        StandInLogin.pause(900);
        settings.findViewById(R.id.accountSafety).performClick();
        AccountActivityNew account = Robolectric.buildActivity(AccountActivityNew.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        StandInLogin.pause(900);
        account.findViewById(R.id.account_nickname).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.et_prompt_input)).setText("驾考小王");
        prompt.findViewById(R.id.tv_prompt_confirm).performClick();
        // Waits until the nickname is stored in MMKV before the account screen is closed and the
        // logout starts.
        await(() -> "驾考小王".equals(MmkvProvider.getMmkv().decodeString("key_sp_nickname", "")));
        account.finish();

        StandInLogin.pause(900);
        settings.findViewById(R.id.account_logout).performClick();
        // The confirm label is taken from the app's string resource, so the match follows whatever
        // that resource holds.
        tapDialogButton(settings.getString(R.string.ang_determine));
        await(settings::isFinishing);
        StandInLogin.pause(1500); // the server's answer to the logout and the device login that follows

        assertTrue(settings.isFinishing());
        assertFalse(VipLoginHelper.isLoggedIn());
        // The stored mobile is removed on logout, so decodeString returns null.
        assertNull(MmkvProvider.getMmkv().decodeString("key_sp_mobile"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_user_info).getVisibility());

        // Logging in again with the same phone must return the id from before the logout. The
        // nickname checked next therefore comes from that account.
        assertEquals(user, signInByPhone("13900007777"));
        StandInLogin.pause(300);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_user_info).getVisibility());
        assertEquals("驾考小王", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theBoundPhoneIsChangedByCodes() {
        String user = StandInLogin.loggedInUser("13800138062");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        VipLoginHelper.changePhone();
        // Confirms the helper's change-phone dialog, which is expected to start SafeCheckActivity
        // from the host.
        tapDialogButton("更换");
        Intent check = shadowOf(host).getNextStartedActivity();
        assertEquals(SafeCheckActivity.class.getName(), check.getComponent().getClassName());
        SafeCheckActivity safe = Robolectric.buildActivity(SafeCheckActivity.class, check).setup().get();
        // The safety check is passed with a code sent to the number currently bound.
        enterTextedCode(safe, "13800138062");

        Intent change = shadowOf(safe).getNextStartedActivity();
        assertEquals(ChangePhoneActivity.class.getName(), change.getComponent().getClassName());
        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class, change).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138063");
        // Only the new number is typed here, and the code texted to it completes the change.
        enterTextedCode(screen, "13800138063");

        // The stored mobile now holds the new number, while the user id and the login are
        // unchanged.
        assertEquals("13800138063", MmkvProvider.getMmkv().decodeString("key_sp_mobile"));
        assertEquals(user, DevSettings.getUserId());
        assertTrue(VipLoginHelper.isLoggedIn());
    }
}
