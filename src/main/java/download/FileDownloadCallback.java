/*
 * Implements OkHttp's Callback. onResponse runs on OkHttp's thread: it streams the body into the
 * file, then calls finish. Each report is posted through a main-looper Handler in this order:
 * info, progress, then success or failure. Subclasses implement the report methods and finish.
 * Failures from cancelled calls are dropped.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes a download's body to dir/fileName and reports on the main thread: its size, its
 * progress (each whole percent), then success with what finish() made of the file, or failure. A
 * cancelled call reports nothing.
 */
abstract class FileDownloadCallback implements Callback {
    /**
     * Every report goes through this handler, so the abstract callbacks always run on the main
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final File file;

    FileDownloadCallback(String dir, String fileName) {
        this.file = new File(dir, fileName);
    }

    abstract void onInfo(long total);

    abstract void onProgress(long progress, long max);

    /** Turns the downloaded file into what is handed on (runs on the download thread). */
    abstract String finish(File file) throws IOException;

    abstract void onSuccess(String path, long progress, long max);

    abstract void onFailure(Throwable t);

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A cancelled call reaches here as an IOException; checking isCanceled keeps it from being
        // reported.
        if (!call.isCanceled()) {
            main.post(() -> onFailure(e));
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try (ResponseBody body = response.body()) {
            // A non-2xx code or missing body is thrown into the catch below, so it reports through
            // the same failure path.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the length is unknown. Percent then stays -1, so only the
            // first chunk posts progress.
            final long total = body.contentLength();
            main.post(() -> onInfo(total));
            long read = 0;
            long lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    read += n;
                    // Example: total 100000, after 8192 bytes percent is 8. A progress report is
                    // posted only when that whole percent changes, so at most about 101 are
                    // posted.
                    long percent = total > 0 ? read * 100 / total : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long progress = read;
                        main.post(() -> onProgress(progress, total));
                    }
                }
            }
            // finish runs on this thread before success is posted. Its IOException goes to the
            // catch and becomes a failure.
            final String path = finish(file);
            final long size = read;
            // The byte count is passed as both progress and max, so a finished download reads as
            // complete even with an unknown length.
            main.post(() -> onSuccess(path, size, size));
        } catch (IOException e) {
            if (!call.isCanceled()) {
                main.post(() -> onFailure(e));
            }
        }
    }
}
