/*
 * Forwards each message unchanged to ToastUtils2: show goes to showText and showSucc goes to
 * showSuccess, and the private constructor blocks instances.
 */
package com.jx885.library.util;

import app.storage.ToastUtils2;

/** The library's toast calls. */
public final class UtilToast {

    private UtilToast() {
    }

    public static void show(String msg) {
        ToastUtils2.showText(msg);
    }

    public static void showSucc(String msg) {
        ToastUtils2.showSuccess(msg);
    }
}
