package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the Aliyun one-key login SDK (native SDK and carrier gateway absent). The
 * environment is never usable: every check, pre-fetch and token request fails with 600008
 * ("mobile network unavailable"), so the app goes to its other sign-in paths.
 */
public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;
    public static final String CODE_ENV_UNAVAILABLE = "600008";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private final PnsReporter reporter = new PnsReporter();

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    private static String failure() {
        try {
            return new JSONObject().put("code", CODE_ENV_UNAVAILABLE).put("msg", "移动网络未开启").toString();
        } catch (Exception e) {
            return "{\"code\":\"" + CODE_ENV_UNAVAILABLE + "\"}";
        }
    }

    private void failLater() {
        final TokenResultListener l = listener;
        if (l != null) {
            MAIN.post(() -> l.onTokenFailed(failure()));
        }
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /**
     * The value is dropped here, while in the Aliyun SDK this call sets the secret key that lets
     * the app use the service.
     */
    public void setAuthSDKInfo(String info) {
    }

    public void checkEnvAvailable(int serviceType) {
        failLater();
    }

    public void getLoginToken(Context context, int timeout) {
        failLater();
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener l) {
        if (l != null) {
            MAIN.post(() -> l.onTokenFailed("", failure()));
        }
    }

    public void setUIClickListener(AuthUIControlClickListener l) {
        this.uiClickListener = l;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    /**
     * The config is ignored here; the Aliyun SDK adds the given layout and its delegate to the
     * authorization page.
     */
    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public String getCurrentCarrierName() {
        return "";
    }

    public void quitLoginPage() {
    }
}
