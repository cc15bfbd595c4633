package com.alipay.apmobilesecuritysdk.f;

/**
 * Worker loop that drains the queue of b_2 until it is empty.
 */
final class c_2 implements Runnable {
    final b_2 a;

    c_2(b_2 queue) {
        this.a = queue;
    }

    @Override
    public final void run() {
        Runnable task = null;

        try {
            android.os.Process.setThreadPriority(0);

            // The queue is read under the lock that a() holds, and b is cleared in the same hold
            // as the empty check, so a task added meanwhile is either taken here or starts a new
            // worker.
            while(true) {
                synchronized (this.a) {
                    if (this.a.c.isEmpty()) {
                        this.a.b = null;
                        break;
                    }
                    task = this.a.c.remove(0);
                }
                if (task != null) {
                    task.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Clearing b lets the next a() start a new worker; an exception in a task ends the
            // drain early and leaves the remaining tasks queued.
            synchronized (this.a) {
                if (this.a.b == Thread.currentThread()) {
                    this.a.b = null;
                }
            }
        }

    }
}
