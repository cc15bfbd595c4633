package logs;

import printer.LogFilePrinter;

/**
 * Holds the log settings and the file printer the app set up at start.
 */
public class LogManager {

    private static LogSettings settings;
    private static LogFilePrinter filePrinter;

    /**
     * A later call replaces both the settings and the printer; either may be null.
     */
    public static void init(LogSettings logSettings, LogFilePrinter printer) {
        settings = logSettings;
        filePrinter = printer;
    }
}
