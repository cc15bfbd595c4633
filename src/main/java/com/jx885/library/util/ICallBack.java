package com.jx885.library.util;

/** A result handed back from a download or a dialog, with whatever values it carries. */
public interface ICallBack {

    /**
     * The number, order and types of the values depend on the caller, so receivers must cast.
     */
    void onCallBack(Object... objects);
}
