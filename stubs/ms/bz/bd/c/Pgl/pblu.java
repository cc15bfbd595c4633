package ms.bz.bd.c.Pgl;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the metasec security SDK's options class under its obfuscated names (native SDK
 * absent). pgla is its builder: c = add header, e = timeout, f = app id, g = channel, b = build.
 */
public class pblu {
    protected pblu() {
    }

    public static class pgla<T extends pgla<T>> extends pblu {
        protected final String clientId;
        protected final String licenseKey;
        protected final String region;
        protected final int type;
        protected final Map<String, String> headers = new HashMap<>();
        protected int timeout;
        protected String appId;
        protected String channel;

        public pgla(String clientId, String licenseKey, String region, int type) {
            this.clientId = clientId;
            this.licenseKey = licenseKey;
            this.region = region;
            this.type = type;
        }

        protected void c(String key, String value) {
            headers.put(key, value);
        }

        protected void e(int timeout) {
            this.timeout = timeout;
        }

        protected void f(String appId) {
            this.appId = appId;
        }

        protected void g(String channel) {
            this.channel = channel;
        }

        protected pgla b() {
            return this;
        }
    }
}
