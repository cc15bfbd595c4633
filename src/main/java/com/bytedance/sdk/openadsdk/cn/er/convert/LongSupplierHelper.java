/*
 * Reads a LongSupplier's value for ValueConverter's -99999981 comparisons.
 */
package com.bytedance.sdk.openadsdk.cn.er.convert;

import java.util.function.LongSupplier;

public final class LongSupplierHelper {

    public static long getLong(LongSupplier fn) {
        return fn.getAsLong();
    }

}
