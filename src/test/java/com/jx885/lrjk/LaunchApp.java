package com.jx885.lrjk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * Starts the local server stand-in and points the app at it (the developer server setting, type 3), then starts the
 * app's launcher activity (as found in the manifest) under Robolectric, prints the views on screen (and of a dialog
 * shown over it) and writes target/screenshot.png. On a fresh install that is the consent dialog: the run agrees to
 * it, prints the screen the app goes on to and writes target/screenshot-next.png, then taps the other bottom tabs
 * (target/screenshot-tab2.png, target/screenshot-tab3.png).
 * Run with `mvn -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = com.jx885.lrjk.stubserver.StandInServer.start();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("ServerType", 3).putString("dev_pref_edit_service", base).commit();
        // a device has an Android id (Robolectric's has none), which the device login sends
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3c2a9b7d1e4c60");
        System.out.println("server stand-in: " + base);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("application: " + app.getClass().getName() + ", launcher: " + intent.getComponent().getClassName()
                + ", graphics: " + ConfigurationRegistry.get(GraphicsMode.Mode.class)
                + ", sqlite: " + ConfigurationRegistry.get(SQLiteMode.Mode.class)
                + ", resources: " + ConfigurationRegistry.get(ResourcesMode.Mode.class)
                + ", sdk: " + android.os.Build.VERSION.SDK_INT + ", os.arch: " + System.getProperty("os.arch"));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        dump(root, 0);
        screenshot(root, System.getProperty("screenshot", "target/screenshot.png"));

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            View dv = dialog.getWindow().getDecorView();
            dump(dv, 1);
            screenshot(dv, "target/screenshot-dialog.png");
            View agree = dv.findViewById(com.jx885.lrjk.R.id.btn_save);
            if (agree != null) {
                System.out.println("tapping " + (agree instanceof TextView ? "\"" + ((TextView) agree).getText() + "\"" : "agree"));
                agree.performClick();
                Intent next = null;
                for (int i = 0; i < 400 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(activity).getNextStartedActivity();
                    Thread.sleep(25);
                }
                if (next != null) {
                    System.out.println("next screen: " + next.getComponent().getClassName());
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> nc = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    Activity nextActivity = Robolectric.buildActivity(nc, next).setup().get();
                    for (int i = 0; i < 80; i++) { // requests to the stand-in answer on OkHttp's threads
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(25);
                    }
                    View nroot = nextActivity.getWindow().getDecorView();
                    dump(nroot, 0);
                    screenshot(nroot, "target/screenshot-next.png");
                    // the other tabs, tapped as a user would: target/screenshot-tab2.png, -tab3.png
                    View nav = find(nroot, com.google.android.material.bottomnavigation.BottomNavigationView.class);
                    android.view.Menu menu = nav == null ? null : ((com.google.android.material.bottomnavigation.BottomNavigationView) nav).getMenu();
                    for (int t = 1; menu != null && t < menu.size(); t++) {
                        System.out.println("tapping tab \"" + menu.getItem(t).getTitle() + "\"");
                        nav.findViewById(menu.getItem(t).getItemId()).performClick();
                        for (int i = 0; i < 80; i++) {
                            shadowOf(Looper.getMainLooper()).idle();
                            Thread.sleep(25);
                        }
                        dump(nroot, 0);
                        screenshot(nroot, "target/screenshot-tab" + (t + 1) + ".png");
                    }
                }
            }
        }
    }

    private static void screenshot(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(path);
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight()
                + ", pixel(40,40)=#" + Integer.toHexString(bitmap.getPixel(40, 40)) + ")");
    }

    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
            .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
