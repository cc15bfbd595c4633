/*
 * Fetches integer values and one string-to-integer map from a caller-supplied function. Each
 * getter packs only a call id and expected type into a SparseArray, passes it with the handler to
 * o_2.a, and casts what comes back. The ids fall in the 271021–271034 range that
 * IntValueReader.dispatch switches on, though the names differ between the two classes: 271024 is
 * getSize here and reaches getHeight there, and 271029 is getTypeCount here and getPaddingBottom
 * there.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.plugin.call;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import bridge.DefaultBridgeFunctions;

import java.util.Map;
import java.util.function.Function;

public class IntInvoker {
    private final Function<SparseArray<Object>, Object> handler;

    public IntInvoker(Function<SparseArray<Object>, Object> handler) {
        // A null handler is replaced by DefaultBridgeFunctions.FALLBACK before it is stored.
        this.handler = handler != null ? handler : DefaultBridgeFunctions.FALLBACK;
    }

    public int getTypeCount() {
        // key -99999987 carries the call id, key -99999985 the expected result type
        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271029);
        // int.class is the primitive type token, a different Class object from Integer.class, and
        // marks an int as the expected result.
        args.put(-99999985, int.class);
        // Casting the returned Object to int unboxes it through Integer. A null result throws
        // NullPointerException and any non-Integer result throws ClassCastException, so every int
        // getter here needs the other side to return a boxed Integer.
        return (int) o_2.a(handler, args);
    }

    public int getSize() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271024);
        args.put(-99999985, int.class);
        return (int) o_2.a(handler, args);
    }

    public int getIndex() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271022);
        args.put(-99999985, int.class);
        return (int) o_2.a(handler, args);
    }

    public int getLevel() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271025);
        args.put(-99999985, int.class);
        return (int) o_2.a(handler, args);
    }

    public int getOffset() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271023);
        args.put(-99999985, int.class);
        return (int) o_2.a(handler, args);
    }

    public int getScale() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271026);
        args.put(-99999985, int.class);
        return (int) o_2.a(handler, args);
    }

    public int getFlags() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271031);
        args.put(-99999985, int.class);
        return (int) o_2.a(handler, args);
    }

    public int getMode() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271032);
        args.put(-99999985, int.class);
        return (int) o_2.a(handler, args);
    }

    public int getCode() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271021);
        args.put(-99999985, int.class);
        return (int) o_2.a(handler, args);
    }

    public int getKind() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271028);
        args.put(-99999985, int.class);
        return (int) o_2.a(handler, args);
    }

    public Map<String, Integer> getMap() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271034);
        args.put(-99999985, Map.class);
        // The cast to Map<String, Integer> is unchecked: entry types are not verified here, so a
        // wrong value type only fails later when an entry is read as an Integer. A null result
        // comes back as null.
        return (Map<String, Integer>) o_2.a(handler, args);
    }

    public int getCategory() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271030);
        args.put(-99999985, int.class);
        return (int) o_2.a(handler, args);
    }

    public int getRank() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 271027);
        args.put(-99999985, int.class);
        return (int) o_2.a(handler, args);
    }
}
