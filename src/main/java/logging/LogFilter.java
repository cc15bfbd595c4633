package logging;

/** Decides whether a log line of this priority and tag is printed. */
public interface LogFilter {

    /**
     * Returning false drops the line; priority and tag are passed as logged.
     */
    boolean isLoggable(int priority, String tag);
}
