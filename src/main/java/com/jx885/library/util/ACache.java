package com.jx885.library.util;

import com.jx885.library.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Objects kept on disk by key (serialized into the app's cache folder), read back after restarts. */
public final class ACache {

    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The mkdirs result is not checked; if it fails, put only logs and getAsObject returns
        // null.
        dir.mkdirs();
    }

    public static synchronized ACache getInstance() {
        if (instance == null) {
            instance = new ACache(new File(BaseApp.getContext().getCacheDir(), "ACache"));
        }
        return instance;
    }

    private File file(String key) {
        // The file name is the key's hashCode, e.g. "a" is stored as file 97; keys with equal hash
        // codes share one file.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            // The caller gets no signal that the write failed.
            NLog.e("ACache", "put " + key + ": " + e.getMessage());
        }
    }

    /** The object stored under key, or null when there is none or it cannot be read. */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // A class that changed since the write fails to deserialize, and this then returns
            // null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
