/*
 * Builds a TLS socket factory from the platform's default trust store and returns it together with
 * the trust manager it uses, for clients that need both. Host names are checked by the platform's
 * default verifier, kept as a shared constant.
 */
package ssl;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings for the debug HTTP client: the system's trusted certificates and host names.
 */
public class SslUtils {

    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Holds the pair that OkHttp's sslSocketFactory(factory, trustManager) takes together.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * A new context is built on each call; any setup error comes back as IllegalStateException.
     */
    public static SslConfig getSslConfig() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // If several X509 managers are returned, the last one found is used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers means no client certificate, and null randomness means the default
            // secure random source is used.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SslConfig config = new SslConfig();
            config.socketFactory = sslContext.getSocketFactory();
            config.trustManager = trustManager;
            return config;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
