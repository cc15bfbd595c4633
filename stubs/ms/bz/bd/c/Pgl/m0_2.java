package ms.bz.bd.c.Pgl;

import java.util.Collections;
import java.util.Map;

/** Stand-in for the metasec security SDK's per-uid client (obfuscated name); never handed out by the stand-in registry. */
public class m0_2 implements n0_2.pgla {
    @Override
    public Map<String, String> a(String uid, byte[] data) {
        return Collections.emptyMap();
    }

    @Override
    public void b(String uid) {
    }

    @Override
    public void c(String value) {
    }
}
