package com.jx885.library.storage;

import app.storage.MmkvProvider;

/**
 * The signed-in user's stored credentials.
 */
public class UserPreferences {

    /**
     * The access token the device or account login stored; empty when none is stored.
     */
    public static String getToken() {
        // The key is shared with the code that stores the token; renaming it loses every stored
        // login.
        return MmkvProvider.getMmkv().decodeString("key_sp_authorization", "");
    }
}
