/*
 * Static entry points to the channel library. getClient looks up a client by uid and wraps it, or
 * returns null when none is found. register and unregister pass straight through. Being static
 * synchronized, no two of these calls run at the same time.
 */
package app.channel2;

import android.content.Context;

import ms.bz.bd.c.Pgl.m0_2;
import ms.bz.bd.c.Pgl.n0_2;

public final class PushClient {
    public static synchronized DelegatingAdapter getClient(String uid) {
        m0_2 thirdChannelClient = n0_2.a(uid);
        return thirdChannelClient != null ? new DelegatingAdapter(thirdChannelClient) : null;
    }

    public static synchronized boolean register(Context context, ChannelOptions opts) {
        return n0_2.e(context, opts.getOptions());
    }

    public static synchronized void unregister(String uid) {
        n0_2.d(uid);
    }
}
