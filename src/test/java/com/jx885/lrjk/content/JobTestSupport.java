package com.jx885.lrjk.content;

import android.os.Looper;
import android.provider.Settings;

import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.stubserver.StandInServer;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import app.storage.MmkvProvider;

/** The server stand-in set as the app's server, and waiting for its answers on the main looper. */
final class JobTestSupport {
    private JobTestSupport() {
    }

    static String startServer() {
        // MMKV must be initialised before the MmkvProvider writes below.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        String base = StandInServer.start();
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base);
        // a device with an id, signed in as the splash leaves it (user, token, creation time)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "content-test-device");
        DevSettings.setUserId("1");
        MmkvProvider.getMmkv().encode("key_sp_authorization", "");
        MmkvProvider.getMmkv().encode("key_mmkv_static_user_creat_time", "2026-01-01 00:00:00");
        return base;
    }

    /**
     * Polls for up to 3 s, idling the main looper about every 20 ms. On a timeout it returns
     * quietly, so callers assert afterwards. With () -> false it simply runs the looper for 3 s.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 3_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once and skips the final idle.
                return;
            }
        }
        // One last idle, so work posted while the final check ran is done before returning.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
