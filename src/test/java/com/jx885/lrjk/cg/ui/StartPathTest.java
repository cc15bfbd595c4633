package com.jx885.lrjk.cg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.dialog.UserRuleDialog;
import com.jx885.lrjk.cg.ui.fragment.TabHomeCourseFragment;
import com.jx885.lrjk.cg.ui.fragment.TabHomeFragment;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.net.api.UserApi;
import com.jx885.lrjk.net.callback.ResultCallback;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.storage.MmkvProvider;
import com.jx885.library.storage.BaseDefaultPreferences;

import java.lang.reflect.Field;

/** The program's start: consent, device login against the server stand-in, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void freshInstallPointedAtServer() {
        // a fresh install: nothing stored yet (the MMKV stand-in keeps its values across tests)
        MmkvProvider.getMmkv().clearAll();
        // A fixed ANDROID_ID keeps the device identity the same in every test.
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9b7d1e4c60");
        // one server for the whole run: the app takes its hosts once per process
        String base = StandInServer.start();
        // commit() writes at once, so the values are already stored when the first activity reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("ServerType", 3).putString("dev_pref_edit_service", base).commit();
        // the same through the app's settings store, which an earlier test may have read already
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base);
    }

    /** Runs the main looper until the activity has started another one (requests run on OkHttp threads). */
    /** Fetches the app config from the stand-in and waits for its answer. */
    private static void awaitConfig() throws InterruptedException {
        // A one-element array lets the anonymous callback set a flag the loop can see.
        final boolean[] done = {false};
        UserApi.getInstance().fetchConfig(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                // Success and error both end the wait; the test then goes on whatever the answer
                // was.
                done[0] = true;
            }

            @Override
            public void onError(String msg) {
                done[0] = true;
            }
        });
        // At most 200 rounds of 25 ms, about five seconds. A timeout does not fail here; the
        // caller just goes on.
        for (int i = 0; i < 200 && !done[0]; i++) {
            // Idling runs the callbacks that the network threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Polls about five seconds for the activity to start another one or to begin finishing. It
     * then takes the next started intent off the queue, which is null if the activity only
     * finished. It returns null after the time runs out.
     */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null || activity.isFinishing()) {
                return shadowOf(activity).getNextStartedActivity();
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void firstLaunchAgreeLogsInAndOpensMainWithThreeTabs() throws Exception {
        // setup() takes the splash through create, start and resume, and the consent dialog shows
        // during that.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserRuleDialog);

        // btn_save is the agree button; agreeing starts the device login and then the move on.
        dialog.findViewById(R.id.btn_save).performClick();
        Intent next = awaitStarted(splash);

        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The agreement is stored, so a later start skips the dialog.
        assertTrue(AppKv.getAgreeRule());
        // the static settings and the device login's token come from the server stand-in
        assertEquals("0", MmkvProvider.getMmkv().decodeString("key_mmkv_static_ad_switch"));
        // A non-empty authorization value shows the device login got a token.
        assertFalse(TextUtils.isEmpty(MmkvProvider.getMmkv().decodeString("key_sp_authorization")));

        // The main screen is built from the very intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav_main);
        // The bottom bar has three tabs, and the home fragment fills the content frame.
        assertEquals(3, nav.getMenu().size());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof TabHomeFragment);
    }

    @Test
    public void refusingTheRulesClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Cancel first and then exit, both looked up on the same dialog object.
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        dialog.findViewById(R.id.btn_exit).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(AppKv.getAgreeRule());
        // Refusing finishes the splash without starting any other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void returnAfterFifteenSecondsIdleOpensTheSplash() throws Exception {
        // A bare Activity is enough, so the check that opens the splash runs in the application's
        // lifecycle handling, not in an app screen.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        page.pause();
        Application app = RuntimeEnvironment.getApplication();
        // lastPauseTime is declared on the application class's superclass, so it is read there by
        // reflection and opened with setAccessible.
        Field lastPause = app.getClass().getSuperclass().getDeclaredField("lastPauseTime");
        lastPause.setAccessible(true);
        // Setting the pause time 16 000 ms back puts it a second past the fifteen seconds the test
        // is about.
        lastPause.setLong(app, System.currentTimeMillis() - 16_000);

        // Resuming is the step that sees the long pause and starts the splash.
        page.resume();

        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The relaunched splash carries isNotTop=true.
        assertTrue(next.getBooleanExtra("isNotTop", false));
    }

    @Test
    public void switchTabBroadcastShowsTheCourseTab() throws Exception {
        // a device that has logged in once
        awaitConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // setPackage makes the broadcast go only to this app's own receivers.
        main.sendBroadcast(new Intent("android.lrjk.action.switch.switchTab").setPackage(main.getPackageName()));
        // Idling delivers the broadcast and runs the tab switch it causes.
        shadowOf(Looper.getMainLooper()).idle();

        BottomNavigationView nav = main.findViewById(R.id.bottom_nav_main);
        assertEquals(R.id.tab_main_course, nav.getSelectedItemId());
        // The last fragment that is not hidden is taken as the one on screen.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown = f;
        }
        assertTrue(shown instanceof TabHomeCourseFragment);
    }

    @Test
    public void theMainScreenRecreatedKeepsItsTabAndOneFragmentATab() throws Exception {
        awaitConfig();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_nav_main)).setSelectedItemId(R.id.tab_main_course);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys the activity and builds a new one from its saved state.
        MainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.id.tab_main_course, ((BottomNavigationView) main.findViewById(R.id.bottom_nav_main)).getSelectedItemId());
        int homes = 0;
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Exactly one TabHomeFragment after the recreate means the restored fragment was
            // reused and no second one was added.
            if (f instanceof TabHomeFragment) homes++;
            if (!f.isHidden()) {
                shown++;
                // The only visible fragment has to be the course tab's.
                assertTrue(f instanceof TabHomeCourseFragment);
            }
        }
        assertEquals(1, homes);
        assertEquals(1, shown);
    }

    @Test
    public void unreadableSplashAdSettingsStillOpenTheMainScreen() throws Exception {
        // Consent is already stored, so the splash needs no tap to go on.
        AppKv.setAgreeRule(true);
        StandInServer.setDict("advertSwitch", "1");
        // The ad switch is on, and the ad setting is the four-letter text null, which is not a
        // usable setting.
        StandInServer.setDict("advertSetting", "null");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = awaitStarted(splash);

            // The raw text is stored as it came, and the splash still opens the main screen.
            assertEquals("null", MmkvProvider.getMmkv().decodeString("key_mmkv_static_ad_setting"));
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            StandInServer.setDict("advertSwitch", "0");
            StandInServer.setDict("advertSetting", "{\"advertFirst\": 0, \"isOpenAdvert\": 1}");
        }
    }
}
