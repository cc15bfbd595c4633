/*
 * Static helpers that read from one context: the application context given to init, or BaseApp's
 * context when init has not run. They cover the package version and WeChat presence, market and
 * clipboard actions, device ids and network state, dp and sp to pixels and status bar set-up. They
 * also cover coloured keyword spans in text, phone and ID checks, and random values. Many methods
 * are plain aliases that forward to one implementation.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jx885.library.BaseApp;

import java.util.Random;
import java.util.regex.Pattern;

import app.common.StatusBarUtils;

/** App, device and display facts, plus small text helpers, read from anywhere. */
public final class AppInfo {

    /** The WeChat app id the pay and share screens register with. */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * One generator shared by randomInt and randomString.
     */
    private static final Random RANDOM = new Random();

    private static Context sContext;

    private AppInfo() {
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed, so a stored activity is not
        // held.
        sContext = context.getApplicationContext();
    }

    private static Context context() {
        return sContext != null ? sContext : BaseApp.getContext();
    }

    // ---- app ----

    private static PackageInfo packageInfo() {
        try {
            // Looks up this app's own package; null if it is not found, which getVersionName turns
            // into "" and getBuildNumber into 0.
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getBuildNumber() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppId() {
        // Same WeChat app id as getWxAppId.
        return WX_APP_ID;
    }

    public static String getWxAppId() {
        return WX_APP_ID;
    }

    public static boolean isWeChatInstalled() {
        try {
            // WeChat counts as installed when its package can be looked up; a
            // NameNotFoundException means it is absent.
            context().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sharing needs WeChat on the device. */
    public static boolean isShareEnabled() {
        return isWeChatInstalled();
    }

    public static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a non-activity context start it. When no app can open a market link, the
        // exception is logged and nothing opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.d("AppInfo", "no app market: " + e.getMessage());
        }
    }

    public static void openAppMarket(Context context) {
        openMarket(context);
    }

    public static void openMarketRating(Context context) {
        openMarket(context);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard service can come back null, and then nothing is copied.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    // ---- device ----

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // ANDROID_ID from secure settings, or "" when the system gives none.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        // Returns the same ANDROID_ID value as getDeviceId.
        return getDeviceId(context);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("HardwareIds")
    public static String getSerial() {
        return Build.SERIAL;
    }

    public static boolean isSdkAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static boolean isApiAtLeast(int level) {
        return isSdkAtLeast(level);
    }

    public static boolean isApiLevelAtLeast(int level) {
        return isSdkAtLeast(level);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    // ---- display ----

    public static int dp2px(float dp) {
        // Adds 0.5 before truncating in order to round: 5dp at density 2.75 is 13.75, and plus 0.5
        // that gives 14 px.
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int toPx(float dp) {
        return dp2px(dp);
    }

    public static int toPixels(float dp) {
        return dp2px(dp);
    }

    public static int dimenPx(float dp) {
        return dp2px(dp);
    }

    /** Pixels of a text size given in sp. */
    public static int getTextSize(float sp) {
        // Scales by the display's sp factor and truncates: 14sp at a factor of 3 gives 42 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context().getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight() {
        // The platform's status_bar_height dimension, looked up by name; 0 when it is not found.
        int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context().getResources().getDimensionPixelSize(id) : 0;
    }

    public static int statusBarHeight() {
        return getStatusBarHeight();
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a colour resource id, resolved here and painted with alpha 0.
        StatusBarUtils.setColor(activity, activity.getResources().getColor(colorRes));
    }

    public static void setTransparentStatusBar(Activity activity) {
        StatusBarUtils.setTransparent(activity);
    }

    public static void setImmersiveStatusBar(Activity activity) {
        StatusBarUtils.setTransparent(activity);
    }

    /** Full screen: content under the status and navigation bars. */
    public static void setImmersive(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Replaces all the visibility bits rather than adding to them, so flags such as light
        // status bar are cleared.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    // ---- text ----

    public static CharSequence formatText(String text) {
        return text == null ? "" : text;
    }

    /** text with every occurrence of key coloured (and bold). */
    public static SpannableStringBuilder highlight(String text, String key, int color, boolean bold) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
        mark(ssb, key, color, bold);
        return ssb;
    }

    /** text with each of the keywords (separated by commas or spaces) coloured. */
    public static SpannableStringBuilder highlightKeywords(String text, String keywords, int color, boolean bold) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(keywords)) {
            // Splits on runs of full-width or ASCII commas, enumeration commas or whitespace, so
            // "red，green blue" gives three keys. A leading separator yields an empty first key,
            // which mark skips.
            for (String key : keywords.split("[，,、\\s]+")) {
                mark(ssb, key, color, bold);
            }
        }
        return ssb;
    }

    /** An answer option with the words of the key answer marked red. */
    public static SpannableStringBuilder highlightAnswer(String text, String keyAnswer) {
        // The key answer's words come out red and bold, split the way highlightKeywords splits
        // them.
        return highlightKeywords(text, keyAnswer, Color.parseColor("#ff2200"), true);
    }

    private static void mark(SpannableStringBuilder ssb, String key, int color, boolean bold) {
        // An empty key must return here: indexOf finds "" at the same index forever, so the loop
        // would never end.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Searches a snapshot of the text, and each next search starts at the end of the last
        // match, so matches never overlap: key "aa" in "aaa" marks only the first two letters.
        String s = ssb.toString();
        int from = s.indexOf(key);
        while (from >= 0) {
            int to = from + key.length();
            ssb.setSpan(new ForegroundColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                ssb.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = s.indexOf(key, to);
        }
    }

    // ---- checks and random values ----

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * PHONE takes 11 digits starting with 1; ID_CARD takes 17 digits and a final digit or X/x, or
     * else 15 digits.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$|^\\d{15}$");

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isValidPhone(String s) {
        return isPhoneNumber(s);
    }

    public static boolean isValidIdCard(String s) {
        return s != null && ID_CARD.matcher(s).matches();
    }

    /** A random int from min to max, both included. */
    public static int randomInt(int min, int max) {
        // nextInt(max - min + 1) gives 0 .. max - min, shifted by min: 3 and 5 give nextInt(3), so
        // 3, 4 or 5. The bound must be positive, so max must be at least min and the span must fit
        // an int; otherwise nextInt throws IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static String randomString(int length) {
        // Each character is drawn on its own from the letters a-z and digits 0-9. Length 0 gives
        // "", and a negative length fails in the StringBuilder constructor.
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
