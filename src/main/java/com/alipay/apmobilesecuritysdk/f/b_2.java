/*
 * Singleton task queue: a() appends a Runnable under the instance lock and starts a c_2 worker
 * only when none is recorded in b.
 */
package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;

public final class b_2 {
    private static b_2 a = new b_2();
    Thread b = null;
    LinkedList<Runnable> c = new LinkedList<>();

    public static b_2 a() {
        return a;
    }

    public final synchronized void a(Runnable runnable) {
        this.c.add(runnable);
        if (this.b == null) {
            this.b = new Thread(new c_2(this));
            this.b.start();
        }

    }
}
