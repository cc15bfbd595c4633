package com.jx885.lrjk.cg.ui.setting;

import static com.jx885.lrjk.cg.ui.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.cg.ui.activity.AccountActivityNew;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;
import app.storage.MmkvProvider;
import callback.ApiCallback;

import java.io.File;
import java.io.FileOutputStream;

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
        // The account screen is built from the intent that the settings click started, so it gets
        // whatever extras that intent carries.
        AccountActivityNew account = Robolectric.buildActivity(AccountActivityNew.class,
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();

        StandInLogin.pause(900);
        account.findViewById(R.id.account_nickname).performClick();
        // The latest dialog is the one the nickname click opened. Filling its input and pressing
        // confirm sends the new name.
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.et_prompt_input)).setText("小明");
        prompt.findViewById(R.id.tv_prompt_confirm).performClick();
        // Saving finishes later. Waiting until MMKV holds the new name keeps the asserts from
        // running before the reply has come back.
        await(() -> "小明".equals(MmkvProvider.getMmkv().decodeString("key_sp_nickname", "")));

        assertEquals("小明", MmkvProvider.getMmkv().decodeString("key_sp_nickname", ""));
        assertEquals("小明", serverUser().get("nickName").getAsString());
    }

    /** The user as the server holds it, through the app's own user-info call. */
    private static JsonObject serverUser() {
        // A one-element array lets the anonymous callback hand its result back to this method.
        // Null means no reply has arrived yet.
        final String[] got = new String[1];
        ApiClient.getInstance().fetchUserInfo(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                got[0] = result;
            }

            @Override
            public void onError(String error) {
                // An error becomes an empty object, so await still ends. The caller's get then
                // returns null, and getAsString fails the test.
                got[0] = "{}";
            }
        });
        await(() -> got[0] != null);
        return JsonParser.parseString(got[0]).getAsJsonObject();
    }

    /** Taps the avatar and picks 从相册选择 from its options. */
    private static void pickFromGallery(AccountActivityNew account) {
        StandInLogin.pause(900); // taps closer than the screens' double-tap guard are dropped
        account.findViewById(R.id.account_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(1).performClick(); // 从相册选择
    }

    @Test
    public void aPickedPictureBecomesTheAvatarOnTheServer() throws Exception {
        StandInLogin.loggedInUser("13800138032");
        AccountActivityNew account = Robolectric.buildActivity(AccountActivityNew.class).setup().get();
        // Storage permission is granted here so the pick is not held up. The last test covers the
        // case without it.
        shadowOf(account.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        pickFromGallery(account);
        // The picker intent started for a result is kept so that a result can be delivered back to
        // it.
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        File picture = new File(account.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 PNG written to the cache gives the app a real image to read through a file
            // Uri.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning RESULT_OK with the file Uri runs the activity's result handling, which leads
        // to the upload that await then watches for.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> !MmkvProvider.getMmkv().decodeString("key_sp_facepath", "").isEmpty());

        String url = MmkvProvider.getMmkv().decodeString("key_sp_facepath", "");
        assertTrue(url.startsWith(StandInServer.baseUrl()));
        assertEquals(url, serverUser().get("headImgUrl").getAsString());
    }

    @Test
    public void theGalleryOpensWithoutTheOldStoragePermission() {
        StandInLogin.loggedInUser("13800138033");
        AccountActivityNew account = Robolectric.buildActivity(AccountActivityNew.class).setup().get();

        pickFromGallery(account);

        // No permission was granted, yet the picker still starts, using ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, shadowOf(account).getNextStartedActivityForResult().intent.getAction());
    }
}
