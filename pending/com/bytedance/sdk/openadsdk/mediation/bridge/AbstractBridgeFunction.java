/*
 * Serves as the base for bridge functions that take a SparseArray of parameters and return an
 * Object. apply passes the array to BridgeDefaults.wrap and builds a ValueSet from it, then reads
 * the function id and the result class. For the value-set request id it returns the subclass's
 * get(); for any other id it hands the id, values and class to applyFunction. The static
 * objectValue helper unwraps getter and supplier values before it checks the type.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

import util.SupplierHelper;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import support.BridgeDefaults;

import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * 接受 {@link android.util.SparseArray<Object>} 参数, 并且返回{@link Object}
 */
public abstract class AbstractBridgeFunction implements Function<SparseArray<Object>, Object> , IntSupplier {

    public abstract SparseArray<Object> get();

    public abstract <T> T applyFunction(int parameterId, ValueSet values, Class<T> cls);

    /**
     * Returns def when the unwrapped value is null or is not an instance of cls, since isInstance
     * is false for null. A Supplier that is also a Function or a ValueSet is not passed to
     * SupplierHelper.get, so bridge functions and value sets are type-checked as they are.
     */
    @SuppressWarnings("unchecked")
    public static <T> T objectValue(Object value, Class<T> cls, T def) {
        if (value instanceof ValueSet.ValueGetter) {
            value = ((ValueSet.ValueGetter) value).get();
        } else if (value instanceof Supplier && !(value instanceof Function) && !(value instanceof ValueSet)) {
            value = SupplierHelper.get((Supplier<Object>) value);
        }
        if (cls.isInstance(value)) {
            return (T) value;
        }
        return def;
    }

    public Object apply(SparseArray<Object> parameters) {
        ValueSet values = BridgeDefaults.wrap(parameters).build();
        // 参数 -99999987 为函数ID
        int parameterId = values.intValue(-99999987, 0);
        // 参数 -99999985 是返回的数据类
        Class<?> resultClass = values.objectValue(-99999985, Class.class);
        // 请求值集合时不执行函数, 直接返回 get()
        if (parameterId == -99999986) {
            // This returns before applyFunction, so subclasses never receive id -99999986.
            return get();
        }
        // 交给子类执行
        return applyFunction(parameterId, values, resultClass);
    }

    /**
     * Returns the fixed 7000 for every instance unless a subclass overrides it.
     */
    @Override
    public int getAsInt() {
        return 7000;
    }
}
