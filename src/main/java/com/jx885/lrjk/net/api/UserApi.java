package com.jx885.lrjk.net.api;

import app.api.ApiClient;

import callback.ApiCallback;

import com.jx885.lrjk.net.callback.ResultCallback;

/**
 * Start-up requests the splash makes: the static settings, the device login when no token is
 * stored, and the user sync when one is. Each one runs through ApiClient and reports to a
 * ResultCallback.
 */
public class UserApi {

    /**
     * volatile makes the double-checked locking hold: no thread can see the instance before its
     * construction is done.
     */
    private static volatile UserApi instance;

    public static UserApi getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed it from each creating one.
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }

    private UserApi() {
    }

    /**
     * Loads the app's static settings (ad switch and settings, free counts, pay channel, …) into
     * storage; they need no login.
     */
    public void initData(final ResultCallback callback) {
        ApiClient.getInstance().fetchStaticInfo(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                // A null callback is allowed; the result is then dropped. The same holds in every
                // method here.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Without a stored token: logs this device in, which gives the app its user id and token.
     */
    public void fetchConfig(final ResultCallback callback) {
        ApiClient.getInstance().loginDevice(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * After the device login: the new user's VIP list is synced, as after any device sign-in.
     */
    public void applyConfig() {
        // Nothing reports back from this call, so its success or failure is not seen here.
        ApiClient.getInstance().syncVipList();
    }

    /**
     * Refreshes the token and the user's profile from the server; listeners are told through the
     * user-info broadcast. callback may be null.
     */
    public void syncUserInfo(final ResultCallback callback) {
        ApiClient.getInstance().refreshUserState(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }
}
