/*
 * Holds the options for the app's log output in immutable fields that only the Builder can fill.
 * Each call to build() copies the Builder's current values, so later Builder calls do not change a
 * LogSettings already built.
 */
package logs;

/**
 * Settings of the app's log output: lowest level written, tag, and what each entry carries
 * (thread, stack frames, border).
 */
public class LogSettings {

    public final int logLevel;
    public final String tag;
    public final boolean threadInfo;
    public final int stackTraceDepth;
    public final boolean border;

    private LogSettings(Builder builder) {
        this.logLevel = builder.logLevel;
        this.tag = builder.tag;
        this.threadInfo = builder.threadInfo;
        this.stackTraceDepth = builder.stackTraceDepth;
        this.border = builder.border;
    }

    public static class Builder {
        /**
         * VERBOSE is the lowest Android priority, so by default no level is filtered out.
         */
        private int logLevel = android.util.Log.VERBOSE;
        private String tag = "";
        private boolean threadInfo;
        /**
         * Zero by default, meaning no stack frames are added unless withStackTrace is called.
         */
        private int stackTraceDepth;
        private boolean border;

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The boolean options can only be switched on; an unset flag stays false.
         */
        public Builder withThreadInfo() {
            this.threadInfo = true;
            return this;
        }

        public Builder withStackTrace(int depth) {
            this.stackTraceDepth = depth;
            return this;
        }

        public Builder withBorder() {
            this.border = true;
            return this;
        }

        /**
         * The Builder can be reused, and each build() takes a fresh copy of its current values.
         */
        public LogSettings build() {
            return new LogSettings(this);
        }
    }
}
