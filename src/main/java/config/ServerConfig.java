package config;

import com.jx885.library.storage.DevSettings;

/**
 * Addresses of the app's own server for resources (images, audio, share pages). They follow the
 * developer server choice in DevSettings, like the API hosts in ApiPaths.
 */
public class ServerConfig {

    /** Server root, ending with "/"; resource paths such as "lrjk/image/..." are appended. */
    public static String getBaseUrl() {
        return DevSettings.getApiUrl();
    }

    public static String getHostUrl(String path) {
        // No slash is inserted. getBaseUrl ends with "/", so path should not start with one.
        return getBaseUrl() + path;
    }

    public static String getResourceUrl() {
        return getBaseUrl();
    }

    /** Completes a path that does not start with "http" against the server root. */
    public static String buildUrl(String path) {
        if (path.startsWith("http")) {
            return path;
        }
        return getBaseUrl() + path;
    }
}
