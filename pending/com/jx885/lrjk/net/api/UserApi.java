package com.jx885.lrjk.net.api;

import app.api.ApiClient;
import app.track.RemoteSwitches;

import callback.ApiCallback;

import com.jx885.lrjk.net.callback.ResultCallback;

/**
 * User-side start-up requests the splash makes: the device login that gives the app its user and
 * token, the static config, and the user sync. Each one runs through ApiClient and reports to a
 * ResultCallback.
 */
public class UserApi {

    private static volatile UserApi instance;

    public static UserApi getInstance() {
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
     * Logs this device in; on success the user id and access token are stored.
     */
    public void initData(final ResultCallback callback) {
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
     * Loads the static config (ad switch and settings, free counts, …) into storage.
     */
    public void fetchConfig(final ResultCallback callback) {
        ApiClient.getInstance().fetchStaticInfo(new ApiCallback() {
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
     * Brings the stored config into effect: the remote switches are registered from it.
     */
    public void applyConfig() {
        RemoteSwitches.registerAll();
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
