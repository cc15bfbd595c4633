/*
 * Forwards each of its three interface methods unchanged to the client it was built with. The
 * constructor is package-private, so only code in this package, such as PushClient.getClient, can
 * create one.
 */
package app.channel2;

import java.util.Map;

import ms.bz.bd.c.Pgl.m0_2;
import ms.bz.bd.c.Pgl.n0_2;

public final class DelegatingAdapter implements n0_2.pgla {
    private final n0_2.pgla delegate;

    DelegatingAdapter(m0_2 client) {
        this.delegate = client;
    }

    @Override
    public Map<String, String> a(String uid, byte[] data) {
        return this.delegate.a(uid, data);
    }

    @Override
    public void b(String uid) {
        this.delegate.b(uid);
    }

    @Override
    public void c(String value) {
        this.delegate.c(value);
    }
}
