/*
 * Stands in for OkGo's FileCallback (see http.HttpClient): writes the answer into the given folder
 * and file, reporting progress on the main thread.
 */
package download;

import http.Callback;

import net.Progress;
import net.ProgressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallback extends Callback<File> {

    private final String destDir;
    private final String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(Response response) throws Exception {
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + destDir);
        }
        // A null or empty fileName is used as given here, while OkGo then takes the name from the
        // response headers or the url.
        File file = new File(dir, fileName);
        long total = response.body().contentLength();
        final ProgressInfo progress = new ProgressInfo();
        progress.totalSize = total;
        progress.filePath = file.getPath();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                progress.currentSize += n;
                progress.fraction = total > 0 ? (float) progress.currentSize / total : 0f;
                final ProgressInfo snapshot = copy(progress);
                // This posts once for every chunk read, while OkGo throttles progress updates to a
                // fixed refresh interval.
                postProgress(snapshot);
            }
        }
        return file;
    }

    private void postProgress(final ProgressInfo p) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> downloadProgress(p));
    }

    private static ProgressInfo copy(ProgressInfo p) {
        ProgressInfo c = new ProgressInfo();
        c.currentSize = p.currentSize;
        c.totalSize = p.totalSize;
        c.fraction = p.fraction;
        c.filePath = p.filePath;
        return c;
    }

    /** Progress under the name some callers override; leads on to downloadProgress(Progress). */
    public void downloadProgress(ProgressInfo progress) {
        downloadProgress((Progress) progress);
    }

    public void downloadProgress(Progress progress) {
    }
}
