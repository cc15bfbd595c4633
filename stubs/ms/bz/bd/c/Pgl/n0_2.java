package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the metasec security SDK's client registry under its obfuscated names (native SDK
 * absent): e = register (refused: not available), a = client for a uid (none), d = unregister.
 */
public class n0_2 {
    public interface pgla {
        Map<String, String> a(String uid, byte[] data);

        void b(String uid);

        void c(String value);
    }

    public static m0_2 a(String uid) {
        return null;
    }

    public static boolean e(Context context, pblu options) {
        return false;
    }

    public static void d(String uid) {
    }
}
