package cn.gravity.android;

import org.json.JSONObject;

/** Stand-in for the GravityEngine SDK's initialize result callback. */
public interface InitializeCallback {
    void onSuccess(JSONObject oaidStatus, JSONObject initializeBody);

    void onFailed(String error, JSONObject initializeBody);
}
