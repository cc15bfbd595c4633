package q9;

import android.util.Log;

import w9.e_2;

/**
 * Stand-in for OkGo's StringCallback under its obfuscated names: b = onSuccess (the app's
 * handler), a = onError (logs by default).
 */
public abstract class d_2 {
    public void a(e_2<String> response) {
        Log.w("OkGo", "request failed", response.getException());
    }

    public abstract void b(e_2<String> response);
}
