/*
 * Returns the MMKV store with ID "mmkvLazy"; getMmkv, get and getMMKV all open that same ID.
 */
package app.storage;

import com.tencent.mmkv.MMKV;

public class MmkvProvider {
    /**
     * 用于需要懒加载的mmkv
     *
     * @return mmkvLazy
     */
    public static MMKV getMmkv() {
        return MMKV.mmkvWithID("mmkvLazy");
    }

    public static MMKV get() {
        return getMmkv();
    }

    public static MMKV getMMKV() {
        return getMmkv();
    }
}
