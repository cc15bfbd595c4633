package config;

/**
 * Whether the app runs with its debug behaviour on.
 */
public class DebugConfig {

    /**
     * Stays false until setDebug is called.
     */
    private static boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }
}
