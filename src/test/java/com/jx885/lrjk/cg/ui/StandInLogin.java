package com.jx885.lrjk.cg.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.stubserver.StandInServer;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.common.LoginChecker;
import app.storage.MmkvProvider;
import callback.ApiCallback;

/** Test setup: the app pointed at the server stand-in, and a user logged in by phone code. */
public final class StandInLogin {

    private StandInLogin() {
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** The key-value stores outlive a test in this runner: each test starts from empty ones. */
    public static void freshStores() {
        DevSettings.instance = new DevSettings() { }; // both opened the preferences of the test that first read them
        BaseDefaultPreferences.sPref = new BaseDefaultPreferences() { };
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKV.defaultMMKV().clearAll();
        MmkvProvider.getMmkv().clearAll();
        // so does the screens' tap guard, which takes no tap within 800 ms of the last one
        ReflectionHelpers.setStaticField(LoginChecker.class, "lastDoubleClickTime", 0d);
        ReflectionHelpers.setStaticField(LoginChecker.class, "lastClickTime", 0d);
    }

    /** Lets the main looper and the server answer for the given time. */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The app at its start: pointed at the stand-in, the device (its Android id) signed in; returns the user id. */
    public static String deviceUser(String androidId) {
        freshStores();
        String base = StandInServer.start();
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        final boolean[] device = new boolean[1];
        ApiClient.getInstance().loginDevice(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                device[0] = true;
            }

            @Override
            public void onError(String error) {
                device[0] = true;
            }
        });
        await(() -> device[0]);
        return DevSettings.getUserId();
    }

    /** Logs in through the app's own device and phone-code calls; returns the user id. */
    public static String loggedInUser(String phone) {
        deviceUser("device-" + phone);
        ApiClient.getInstance().sendPhoneCode(phone);
        await(() -> StandInServer.lastVerifyCode(phone) != null);
        final boolean[] done = new boolean[1];
        ApiClient.getInstance().loginByPhone(phone, StandInServer.lastVerifyCode(phone), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                done[0] = true;
            }

            @Override
            public void onError(String error) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return DevSettings.getUserId();
    }
}
