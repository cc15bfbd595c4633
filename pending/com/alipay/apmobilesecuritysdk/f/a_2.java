/*
 * Stores and reads short string values encrypted with CryptoUtils.getKey(), addressed by a store
 * name and a key, through two backends: SecureStore for callers with a Context, and a JSON object
 * read from ConfigFile for callers without one. The Context-free pair lock on the class, so their
 * reads and writes do not interleave. Reads give null for an empty argument, an empty stored value
 * or any thrown error, and writes swallow every error.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import crypto.CryptoUtils;
import storage.ConfigFile;
import storage.SecureStore;
import storage.StorageUtils;
import util.StringUtils;

public class a_2 {
    public a_2() {
    }

    /**
     * Returns null when context is null or name or key is empty; an empty stored string returns
     * before decryption is tried.
     */
    public static String a(Context context, String name, String key) {
        String value = null;
        if (context != null && !StringUtils.isEmpty(name) && !StringUtils.isEmpty(key)) {
            try {
                String stored = SecureStore.getString(context, name, key, "");
                if (StringUtils.isEmpty(stored)) {
                    return null;
                }

                value = CryptoUtils.decrypt(CryptoUtils.getKey(), stored);
            } catch (Throwable e) {
                // A failed read or decryption yields null, because value is assigned only after
                // decrypt returns.
                return value;
            }
        }

        return value;
    }

    public static String a(String name, String key) {
        synchronized(a_2.class) {
            String value = null;
            if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(key)) {
                try {
                    // The file content is parsed as one JSON object mapping keys to encrypted
                    // strings; getString throws for an absent key, which the catch turns into
                    // null.
                    String content = ConfigFile.read(name);
                    if (StringUtils.isEmpty(content)) {
                        return null;
                    }

                    JSONObject json = new JSONObject(content);
                    String stored = json.getString(key);
                    if (StringUtils.isEmpty(stored)) {
                        return null;
                    }

                    value = CryptoUtils.decrypt(CryptoUtils.getKey(), stored);
                } catch (Throwable e) {
                    value = null;
                }

                return value;
            } else {
                return null;
            }
        }
    }

    /**
     * Encrypts value and passes it to SecureStore as a one-entry map under key; a null context or
     * an empty name or key does nothing.
     */
    public static void a(Context context, String name, String key, String value) {
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(key) && context != null) {
            try {
                String encrypted = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
                Map<String, String> values = new HashMap<>();
                values.put(key, encrypted);
                SecureStore.putStrings(context, name, values);
            } catch (Throwable e) {
            }

        }
    }

    public static void a(String name, String key, String value) {
        synchronized(a_2.class) {
            if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(key)) {
                try {
                    // Content that is empty or not valid JSON falls back to an empty object before
                    // the encrypted value is put under key.
                    String content = ConfigFile.read(name);
                    JSONObject json = new JSONObject();
                    if (StringUtils.isNotEmpty(content)) {
                        try {
                            json = new JSONObject(content);
                        } catch (Exception e) {
                            json = new JSONObject();
                        }
                    }

                    json.put(key, CryptoUtils.encrypt(CryptoUtils.getKey(), value));
                    json.toString();

                    // Clear the system property and the external config file stored under this name
                    try {
                        // Each removal below has its own catch, so a failure in one does not skip
                        // the other.
                        System.clearProperty(name);
                    } catch (Throwable e) {
                    }

                    if (StorageUtils.isAvailable()) {
                        String path = ".SystemConfig" + File.separator + name;

                        try {
                            // Availability is checked again just before the file is touched; only
                            // an existing regular file at .SystemConfig/name on external storage
                            // is deleted.
                            if (StorageUtils.isAvailable()) {
                                File file = new File(Environment.getExternalStorageDirectory(), path);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable e) {
                }

            }
        }
    }
}
