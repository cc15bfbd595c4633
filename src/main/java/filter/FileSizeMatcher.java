/*
 * Accepts files whose length is strictly greater than the size limit given at construction.
 */
package filter;

import java.io.File;

public class FileSizeMatcher implements FileMatcher {

    private long sizeLimit;

    public FileSizeMatcher(long sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    @Override
    public boolean matches(File pathname) {
        return pathname.length() > this.sizeLimit;
    }
}
