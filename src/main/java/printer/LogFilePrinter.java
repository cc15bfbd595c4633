/*
 * Points at a log folder and, while the printer is being built, deletes each plain file in it that
 * the clean policy accepts. The name source and the policy come from the Builder, and the folder
 * path is required by its constructor.
 */
package printer;

import java.io.File;

import cleanup.AgeCleanPolicy;
import valuesource.StringSource;

/**
 * Writes log entries to files in one folder; the file name comes from a StringSource, and files
 * the clean policy marks are removed when the printer is built.
 */
public class LogFilePrinter {

    private final File folder;
    private final StringSource fileNameSource;
    private final AgeCleanPolicy cleanPolicy;

    private LogFilePrinter(Builder builder) {
        this.folder = new File(builder.folderPath);
        this.fileNameSource = builder.fileNameSource;
        this.cleanPolicy = builder.cleanPolicy;
        // Cleanup runs once, here in construction, not on each write.
        cleanOldFiles();
    }

    private void cleanOldFiles() {
        // listFiles returns null when the path is missing or is not a directory, and the check
        // below treats that as nothing to clean.
        File[] files = folder.listFiles();
        // Without a clean policy nothing is deleted.
        if (files == null || cleanPolicy == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are skipped; only plain files are offered to the policy.
            if (file.isFile() && cleanPolicy.shouldClean(file)) {
                // The delete result is not checked, so a file that cannot be removed stays and the
                // loop goes on.
                file.delete();
            }
        }
    }

    public static class Builder {
        private final String folderPath;
        private StringSource fileNameSource;
        private AgeCleanPolicy cleanPolicy;

        /**
         * The folder path is the one required argument; the other settings may stay null.
         */
        public Builder(String folderPath) {
            this.folderPath = folderPath;
        }

        public Builder fileNameSource(StringSource fileNameSource) {
            this.fileNameSource = fileNameSource;
            return this;
        }

        public Builder cleanPolicy(AgeCleanPolicy cleanPolicy) {
            this.cleanPolicy = cleanPolicy;
            return this;
        }

        public LogFilePrinter build() {
            return new LogFilePrinter(this);
        }
    }
}
