/*
 * Keeps three separate booleans in the shared MMKV store, one per price rule; each defaults to
 * false, so no price is left out until the test panel sets one.
 */
package com.jx885.lrjk.model.kv;

import app.storage.MmkvProvider;

/** Test-panel switches that leave some prices out of the VIP price list. */
public class PriceKv {

    public static boolean isExclude38() {
        return MmkvProvider.getMmkv().decodeBool("key_price_exclude_38", false);
    }

    public static void setExclude38(boolean exclude) {
        MmkvProvider.getMmkv().encode("key_price_exclude_38", exclude);
    }

    public static boolean isExclude68() {
        return MmkvProvider.getMmkv().decodeBool("key_price_exclude_68", false);
    }

    public static void setExclude68(boolean exclude) {
        MmkvProvider.getMmkv().encode("key_price_exclude_68", exclude);
    }

    /**
     * Stored apart from the two exclude flags; nothing here stops all three being true together,
     * so the caller decides which wins.
     */
    public static boolean isOnly98() {
        return MmkvProvider.getMmkv().decodeBool("key_price_only_98", false);
    }

    public static void setOnly98(boolean only) {
        MmkvProvider.getMmkv().encode("key_price_only_98", only);
    }
}
