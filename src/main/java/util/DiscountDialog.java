package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.common.ServerSettingInterceptor;

/**
 * Downloads the app's update package into the app's files and installs it. Progress goes to the
 * listener on the main thread as a percentage; 100 when the file is complete, -10086 when the
 * download failed.
 */
public class DiscountDialog {

    public static final int FAILED = -10086;

    public interface DownloadListener {
        void onProgress(int percentage);
    }

    private final Context context;
    private final String url;
    private final String fileName;
    private final DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DiscountDialog(Context context, String url, String fileName, DownloadListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
    }

    static File apkFile(Context context, String fileName) {
        File dir = new File(context.getFilesDir(), "apk");
        dir.mkdirs();
        return new File(dir, fileName);
    }

    public void start() {
        report(0);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServerSettingInterceptor()).build();
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            report(FAILED);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        report(FAILED);
                        return;
                    }
                    long total = r.body().contentLength();
                    long done = 0;
                    int last = 0;
                    File file = apkFile(context, fileName);
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                int percent = (int) (done * 99 / total);
                                if (percent > last) {
                                    last = percent;
                                    report(percent);
                                }
                            }
                        }
                    }
                    report(100);
                } catch (IOException e) {
                    report(FAILED);
                }
            }
        });
    }

    private void report(final int percentage) {
        if (listener != null) {
            mainHandler.post(() -> listener.onProgress(percentage));
        }
    }

    /** Opens the system installer for a package downloaded under this name. */
    public static void installApk(Context context, String fileName) {
        File file = apkFile(context, fileName);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
