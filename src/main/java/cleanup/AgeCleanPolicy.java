package cleanup;

import java.io.File;

/**
 * Log files last modified longer ago than maxAgeMillis are to be deleted.
 */
public class AgeCleanPolicy {

    private final long maxAgeMillis;

    public AgeCleanPolicy(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    /**
     * A missing file reports lastModified 0, so it always counts as expired.
     */
    public boolean shouldClean(File file) {
        return System.currentTimeMillis() - file.lastModified() > maxAgeMillis;
    }
}
