package logging;

import app.storage.Logger;

/**
 * The app's logger under the name the login helper prints through: the same tags, levels and
 * filter as Logger, plus a one-argument print under Logger's default tag.
 */
public class LogPrinter extends Logger {

    /**
     * Prints at debug level under the fixed tag LogPrinter.
     */
    public static void print(Object msg) {
        Logger.debug("LogPrinter", msg);
    }
}
