/*
 * Converts values in both directions between the plugin side, which uses Function and SparseArray,
 * and the SDK side, which uses Bridge, ValueSet and Result. convertValue, toValueSet, putValue and
 * toSdkMap go from plugin to SDK, wrapping Functions as FunctionBridge and arrays as ValueSets.
 * convertBridge and toPluginMap go the other way, wrapping Bridges, ValueSets and EventListeners.
 * Class tokens are swapped too (Function.class with Bridge.class, SparseArray.class with
 * ValueSet.class), so a return type named under -99999985 fits the receiving side. toResult and
 * toSparseArray map a Result to and from keys -999900 to -999903.
 */
package com.bytedance.sdk.openadsdk.cn.er.convert;

import android.util.SparseArray;

import cn.hutool.core.bean.copier.d_2;
import cn.hutool.core.collection.o_2;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.cn.SparseArrayValueSet;
import com.bytedance.sdk.openadsdk.cn.wrapper.BridgeWrapper;
import com.bytedance.sdk.openadsdk.cn.wrapper.EventListenerWrapper;
import com.bytedance.sdk.openadsdk.cn.wrapper.FunctionBridge;
import com.bytedance.sdk.openadsdk.cn.wrapper.LongSupplierFunctionWrapper;
import com.bytedance.sdk.openadsdk.cn.wrapper.ValueSetWrapper;

import functional.SupplierHelper;

import bridgekit.BridgeDefaults;
import bridgekit.ResultBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

public class ValueConverter {

    /**
     * Converts one level of an SDK map: entries given to the BiConsumer are rewritten into a new
     * HashMap, and nested maps or lists are stored unchanged. An argument that is not a Map fails
     * the cast.
     */
    public static Object toPluginMap(Object obj) {
        Map sdkMap = (Map) obj;
        final Map pluginMap = new HashMap<>();
        d_2.a(sdkMap, new BiConsumer<Object, Object>() {
            @Override
            public void accept(Object key, Object value) {
                if (value instanceof Bridge) {
                    pluginMap.put(key, new BridgeWrapper((Bridge) value));
                } else if (value instanceof ValueSet) {
                    pluginMap.put(key, new ValueSetWrapper((ValueSet) value));
                } else if (value instanceof EventListener) {
                    pluginMap.put(key, new EventListenerWrapper((EventListener) value));
                } else if (value == Bridge.class) {
                    pluginMap.put(key, Function.class);
                } else if (value == ValueSet.class) {
                    pluginMap.put(key, SparseArray.class);
                } else {
                    pluginMap.put(key, value);
                }
            }
        });
        return pluginMap;
    }

    /**
     * Builds a ValueSet from every entry, converting each one through putValue. For a
     * SparseArrayValueSet, the entries of its inner array are added after the outer ones, and a
     * null or empty inner array adds nothing.
     */
    public static ValueSet toValueSet(SparseArray<Object> sparseArray) {
        if (sparseArray == null) {
            return null;
        }
        BridgeDefaults builder = BridgeDefaults.create();
        for (int i = 0; i < sparseArray.size(); i++) {
            int keyAt = sparseArray.keyAt(i);
            putValue(builder, keyAt, sparseArray.get(keyAt));
        }
        if (sparseArray instanceof SparseArrayValueSet) {
            SparseArray wrapperArray = ((SparseArrayValueSet) sparseArray).innerArray();
            if (wrapperArray != null && wrapperArray.size() > 0) {
                for (int i = 0; i < wrapperArray.size(); ++i) {
                    int keyAt = wrapperArray.keyAt(i);
                    putValue(builder, keyAt, wrapperArray.get(keyAt));
                }
            }
        }
        return builder.build();
    }

    /**
     * The plugin-to-SDK counterpart of toPluginMap, for one level. Functions become
     * FunctionBridge, or LongSupplierFunctionWrapper when they are also a LongSupplier returning
     * -99999981. Arrays become ValueSets, and nested maps or lists are stored unchanged.
     */
    public static Object toSdkMap(Object obj) {
        Map pluginMap = (Map) obj;
        final Map sdkMap = new HashMap<>();
        d_2.a(pluginMap, new BiConsumer<Object, Object>() {
            @Override
            public void accept(Object key, Object value) {
                if (value instanceof Function) {
                    if (value instanceof LongSupplier && LongSupplierHelper.getLong((LongSupplier) value) == -99999981) {
                        sdkMap.put(key, new LongSupplierFunctionWrapper((Function) value));
                    } else {
                        sdkMap.put(key, new FunctionBridge((Function) value));
                    }
                } else if (value instanceof SparseArray) {
                    sdkMap.put(key, toValueSet((SparseArray<Object>) value));
                } else if (value == Function.class) {
                    sdkMap.put(key, Bridge.class);
                } else if (value == SparseArray.class) {
                    sdkMap.put(key, ValueSet.class);
                } else {
                    sdkMap.put(key, value);
                }
            }
        });
        return sdkMap;
    }

    /**
     * Converts a single plugin reply, as BridgeManager.call uses it; null and unmatched types come
     * back as given. Only the first list element is checked: [f1, f2] with f1 a Function becomes
     * two FunctionBridges, while an empty list, or one starting with a String, is returned as is.
     */
    public static Object convertValue(Object obj) {
        Object ret = obj;
        if (obj instanceof Function) {
            ret = new FunctionBridge((Function) obj);
        } else if (obj instanceof SparseArray) {
            ret = toValueSet((SparseArray<Object>) obj);
        } else if (obj instanceof List<?> && !((List<?>) obj).isEmpty() && ((List<?>) obj).get(0) instanceof Function) {
            List fList = new ArrayList<>();
            for (Object o : (List<?>) obj) {
                fList.add(new FunctionBridge((Function) o));
            }
            ret = fList;
        } else if (obj instanceof Map<?, ?>) {
            ret = toSdkMap(obj);
        } else if (obj == Function.class) {
            ret = Bridge.class;
        } else if (obj == SparseArray.class) {
            ret = ValueSet.class;
        }
        return ret;
    }

    /**
     * Returns an empty array, never null, when the invoker is null or answers with anything but a
     * SparseArray.
     */
    public static SparseArray<Object> fetchValues(Function<SparseArray<Object>, Object> invoker) {
        if (invoker == null) {
            return new SparseArray<>();
        }
        // 通过调用这个方法，可以获取 SparseArray 中所有 key 对应的值，这里的参数 -99999986 表示要获取所有值，参数 SparseArray.class 表示返回值的类型。
        SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, -99999986);
        params.put(-99999985, SparseArray.class);
        Object ret = o_2.a((invoker), params);
        if (ret instanceof SparseArray<?>) {
            return (SparseArray<Object>) ret;
        }
        return new SparseArray<>();
    }

    /**
     * The inverse of convertValue, for values headed to the plugin: Bridges become BridgeWrapper
     * and ValueSets become ValueSetWrapper. A list is converted only when its first element is a
     * Bridge.
     */
    public static Object convertBridge(Object obj) {
        Object ret = obj;
        if (obj instanceof Bridge) {
            ret = new BridgeWrapper((Bridge) obj);
        } else if (obj instanceof ValueSet) {
            ret = new ValueSetWrapper((ValueSet) obj);
        } else if (obj instanceof List<?> && !((List<?>) obj).isEmpty() && ((List<?>) obj).get(0) instanceof Bridge) {
            List fList = new ArrayList<>();
            for (Object o : (List<?>) obj) {
                fList.add(new BridgeWrapper((Bridge) o));
            }
            ret = fList;
        } else if (obj instanceof Map<?, ?>) {
            ret = toPluginMap(obj);
        } else if (obj == Bridge.class) {
            ret = Function.class;
        } else if (obj == ValueSet.class) {
            ret = SparseArray.class;
        }
        return ret;
    }

    /**
     * Converts one value before storing it in the builder. Branch order matters: a value that is a
     * Function is never treated as a Supplier, List or Map.
     */
    private static void putValue(BridgeDefaults builder, int key, Object value) {
        boolean isFunction = value instanceof Function;
        if (isFunction) {
            // A Function that is also a LongSupplier reporting -99999981 gets a
            // LongSupplierFunctionWrapper instead of a FunctionBridge.
            if (value instanceof LongSupplier && LongSupplierHelper.getLong((LongSupplier) value) == -99999981) {
                builder.put(key, new LongSupplierFunctionWrapper((Function) value));
            } else {
                builder.put(key, (new FunctionBridge((Function) value)));
            }
        } else if (value instanceof SparseArray) {
            // Under key -99999979 an array is read as a Result through toResult; under any other
            // key it becomes a nested ValueSet.
            if (key == -99999979) {
                builder.put(key, toResult((SparseArray<Object>) value));
            } else {
                builder.put(key, toValueSet((SparseArray<Object>) value));
            }

        } else if (value instanceof Supplier && !isFunction && !(value instanceof ValueSet)) {
            // The supplier is wrapped rather than read, so its value is fetched and converted by
            // convertValue on each get call.
            builder.put(key, new Supplier<Object>() {
                @Override
                public Object get() {
                    return convertValue(SupplierHelper.get((Supplier) value));
                }
            });
        } else if (value instanceof List<?>) {
            if (!((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof Function) {
                List fList = new ArrayList<>();
                for (Object o : (List<?>) value) {
                    fList.add((new FunctionBridge((Function) o)));
                }
                builder.put(key, fList);
            } else {
                builder.put(key, value);
            }
        } else if (value instanceof Map<?, ?>) {
            builder.put(key, toSdkMap(value));
        } else {
            builder.put(key, value);
        }
    }

    /**
     * Reads the code from -999900, the message from -999901, success from -999903, and the nested
     * values array from -999902, which toValueSet turns into a ValueSet.
     */
    public static Result toResult(SparseArray<Object> sparseArray) {
        if (sparseArray == null) {
            return null;
        }
        ValueSet set = BridgeDefaults.from(sparseArray).build();
        return ResultBuilder.create()
                .code(set.intValue(-999900))
                .message(set.stringValue(-999901))
                .success(set.booleanValue(-999903))
                .values(toValueSet(set.objectValue(-999902, SparseArray.class)))
                .build();
    }

    /**
     * Writes the four keys toResult reads, with the values ValueSet wrapped in a ValueSetWrapper;
     * a null Result gives null.
     */
    public static SparseArray<Object> toSparseArray(Result result) {
        if (result == null) {
            return null;
        }
        SparseArray<Object> params = new SparseArray<>();
        params.put(-999900, result.code());
        params.put(-999901, result.message());
        params.put(-999903, result.isSuccess());
        params.put(-999902, new ValueSetWrapper<>(result.values()));
        return params;
    }

}
