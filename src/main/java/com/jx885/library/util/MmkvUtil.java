package com.jx885.library.util;

import com.tencent.mmkv.MMKV;

import app.storage.MmkvProvider;

/** The library's name for the app's one key-value store (MmkvProvider). */
public final class MmkvUtil {

    private MmkvUtil() {
    }

    /**
     * Delegates to MmkvProvider, as MmkvStore does, so both read the same store.
     */
    public static MMKV getMMKV() {
        return MmkvProvider.getMmkv();
    }
}
