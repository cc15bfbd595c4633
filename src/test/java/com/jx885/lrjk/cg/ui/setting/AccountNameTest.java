package com.jx885.lrjk.cg.ui.setting;

import static com.jx885.lrjk.cg.ui.StandInLogin.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.activity.AccountActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.storage.MmkvProvider;

/** Settings → account and safety: the nickname typed in is saved on the server and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AccountNameTest {

    @Test
    public void aNewNicknameIsKeptAfterTheServerTakesIt() {
        StandInLogin.loggedInUser("13800138031");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        StandInLogin.pause(900); // taps closer than the screens' double-tap guard are dropped
        settings.findViewById(R.id.accountSafety).performClick();
        AccountActivityNew account = Robolectric.buildActivity(AccountActivityNew.class,
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();

        StandInLogin.pause(900);
        account.findViewById(R.id.account_nickname).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.et_prompt_input)).setText("小明");
        prompt.findViewById(R.id.tv_prompt_confirm).performClick();
        await(() -> "小明".equals(MmkvProvider.getMmkv().decodeString("key_sp_nickname", "")));

        assertEquals("小明", MmkvProvider.getMmkv().decodeString("key_sp_nickname", ""));
    }
}
