package com.jx885.library.util;

import com.tencent.mmkv.MMKV;

import app.storage.MmkvProvider;

/** Another name for the app's one key-value store (MmkvProvider). */
public final class MmkvStore {

    private MmkvStore() {
    }

    /**
     * All three getters return MmkvProvider's store, so data written through one is read by the
     * others.
     */
    public static MMKV getInstance() {
        return MmkvProvider.getMmkv();
    }

    public static MMKV get() {
        return MmkvProvider.getMmkv();
    }

    public static MMKV getMmkv() {
        return MmkvProvider.getMmkv();
    }
}
