/*
 * Implements the ITTProvider calls by packing each call's arguments into a new SparseArray and
 * passing it, together with the wrapped function, to o_2.a. Every request carries an operation id
 * under -99999987 and the expected result type under -99999985. The argument keys are shared
 * across calls: context -7999920, uri -7999921, content values or projection -7999922, selection
 * -7999923, selection args -7999924 and sort order -7999925. If the constructor got anything but a
 * Function, function stays null and every method returns its default of 0, null or nothing.
 */
package com.bytedance.sdk.openadsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.ITTProvider;

import java.util.function.Function;

public class BridgeContentProvider implements ITTProvider {

    private Function<SparseArray<Object>, Object> function;

    /**
     * A null argument also leaves function null, because instanceof is false for null.
     */
    public BridgeContentProvider(Object obj) {
        if (obj instanceof Function<?, ?>) {
            function = (Function<SparseArray<Object>, Object>) obj;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SparseArray<Object> parameters;
        if (function != null) {
            parameters = new SparseArray();
            parameters.put(-99999987, -7999906);
            parameters.put(-99999985, Integer.class);
            parameters.put(-7999921, uri);
            parameters.put(-7999923, selection);
            parameters.put(-7999924, selectionArgs);

            // A null result falls back to 0 below. A result that is not an Integer would make this
            // cast throw ClassCastException.
            Integer result = (Integer) o_2.a(function, parameters);
            if (result != null) return result;
        }
        return 0;
    }

    @Override
    public String getTableName() {
        SparseArray<Object> parameters;
        if (function != null) {
            parameters = new SparseArray<>();
            parameters.put(-99999987, -7999901);
            parameters.put(-99999985, String.class);

            // This has no fallback: a null result is returned as it is, the same as when function
            // is null.
            return (String) o_2.a(function, parameters);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        SparseArray<Object> parameters;
        if (function != null) {
            parameters = new SparseArray();
            parameters.put(-99999987, -7999903);
            parameters.put(-99999985, String.class);
            parameters.put(-7999921, uri);

            return (String) o_2.a(function, parameters);
        }
        return null;
    }

    @Override
    public void init() {
        SparseArray<Object> parameters;
        if (function != null) {
            parameters = new SparseArray<>();
            parameters.put(-99999987, -7999902);
            parameters.put(-99999985, Void.class);

            // The return value is ignored here, matching the Void result class sent with the
            // request.
            o_2.a(function, parameters);
        }
    }

    @Override
    public void injectContext(Context context) {
        SparseArray<Object> parameters;
        if (function != null) {
            parameters = new SparseArray();
            parameters.put(-99999987, -7999900);
            parameters.put(-99999985, Void.class);
            // The context has its own key, -7999920, which no other operation here uses.
            parameters.put(-7999920, context);
            o_2.a(function, parameters);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SparseArray<Object> parameters;
        if (function != null) {
            parameters = new SparseArray();
            parameters.put(-99999987, -7999905);
            parameters.put(-99999985, Uri.class);
            parameters.put(-7999921, uri);
            // Content values share key -7999922 with the query projection, and only the operation
            // id tells them apart.
            parameters.put(-7999922, values);

            return (Uri) o_2.a(function, parameters);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SparseArray<Object> parameters;
        if (function != null) {
            parameters = new SparseArray();
            parameters.put(-99999987, -7999904);
            parameters.put(-99999985, Cursor.class);
            parameters.put(-7999921, uri);
            // The projection goes under the same key that insert and update use for ContentValues.
            parameters.put(-7999922, projection);
            parameters.put(-7999923, selection);
            parameters.put(-7999924, selectionArgs);
            parameters.put(-7999925, sortOrder);

            return (Cursor) o_2.a(function, parameters);
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SparseArray<Object> parameters;
        if (function != null) {
            parameters = new SparseArray();
            parameters.put(-99999987, -7999907);
            parameters.put(-99999985, Integer.class);
            parameters.put(-7999921, uri);
            parameters.put(-7999922, values);
            parameters.put(-7999923, selection);
            parameters.put(-7999924, selectionArgs);

            // This uses the same fallback as delete: a null result makes the method return 0.
            Integer result = (Integer) o_2.a(function, parameters);
            if (result != null) return result;
        }
        return 0;
    }
}
