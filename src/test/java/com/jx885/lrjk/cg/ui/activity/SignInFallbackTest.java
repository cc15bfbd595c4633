/*
 * Follows the app's fallbacks when the device's sign-in services fail, opening the login helper's
 * dialog on a bare host activity and taking each activity it starts. With mode 3, showLoginDialog
 * toasts a failure and starts the phone-code screen with fromType 1. Signing in there binds the
 * phone to the device user's account, and that id is kept. In the WeChat case the dialog's login
 * fails with a toast and the user stays logged out. A second dialog's tv_dx option then starts the
 * phone-code screen.
 */
package com.jx885.lrjk.cg.ui.activity;

import static com.jx885.lrjk.cg.ui.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jx885.library.BaseApp;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.dialog.LoginWxDialog;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;

/** The sign-in services (carrier one-key, WeChat) decline here: the app falls back to the phone-code screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SignInFallbackTest {

    @Test
    public void oneKeyBindingFailsOverToThePhoneCodeScreenWhichBindsThePhone() {
        // The returned id is compared with the user id after the phone login. This shows the phone
        // was bound to this account, not to a new one.
        String user = StandInLogin.deviceUser("device-fallback-1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        VipLoginHelper.showLoginDialog(host, 3, "");
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("一键登录失败切换到其他登录方式", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 means a missing extra fails this check.
        assertEquals(1, next.getIntExtra("fromType", 0));

        // The started intent is passed on, so the screen is created with fromType 1 as the helper
        // set it.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138051");
        StandInLogin.pause(900);
        screen.findViewById(R.id.btn_sms).performClick();
        await(() -> StandInServer.lastVerifyCode("13800138051") != null);
        ((EditText) screen.findViewById(R.id.et_code)).setText(StandInServer.lastVerifyCode("13800138051"));
        StandInLogin.pause(900);
        screen.findViewById(R.id.btn_login).performClick();
        await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(user, DevSettings.getUserId());
        assertEquals("13800138051", MmkvProvider.getMmkv().decodeString("key_sp_mobile"));
        assertTrue(VipLoginHelper.isLoggedIn());
    }

    @Test
    public void aDeclinedWeChatLoginLeavesTheUserOutAndTheDialogOffersPhoneLogin() {
        StandInLogin.deviceUser("device-fallback-2");
        // Stored before the dialog opens. The assertion below expects the WeChat dialog when this
        // last login type is stored.
        MmkvProvider.getMmkv().encode("key_sp_last_login_type", "last_login_wx");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        VipLoginHelper.showLoginDialog(host, 0, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginWxDialog);
        ((CheckBox) dialog.findViewById(R.id.tv_checkbox)).setChecked(true);
        dialog.findViewById(R.id.btn_login_wx).performClick();
        // Waits until the latest toast carries the failure text. await only pumps the looper, so
        // if the toast never appears, the assert after it fails.
        await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(VipLoginHelper.isLoggedIn());

        // A fresh dialog is opened and taken as the latest one. Its tv_dx entry is expected to
        // start the phone-code screen with no further step.
        VipLoginHelper.showLoginDialog(host, 0, "");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dx).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
