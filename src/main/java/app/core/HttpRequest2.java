package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

/**
 * Handles one request's response for AsyncHttpClient (FileResponseHandler writes it to a file).
 * HttpTask calls addRangeHeaders before connecting, then saveEtag, writeResponseBody and
 * onResponse; results reach onStart, onProgress, onSuccess and onFailure on the main thread
 * through messages: 0 success {status, headers, body}, 1 failure {status, headers, body, error},
 * 2 start, 4 progress {done, total}.
 */
public abstract class HttpRequest2 {
    /** The owner whose requests AsyncHttpClient.cancelRequests cancels. */
    public WeakReference<Object> tag = new WeakReference<>(null);
    public boolean cancelled;
    public boolean finished;
    public boolean useSynchronousMode;
    public HttpHeader[] requestHeaders;
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

    public abstract void onResponse(HttpResponseCallback response, HttpURLConnection connection);

    public void addRangeHeaders(HttpRequest request) {
    }

    public void saveEtag(HttpResponseCallback response, HttpURLConnection connection) {
    }

    public void writeResponseBody(HttpURLConnection connection) throws IOException {
    }

    public void onStart() {
    }

    public void onProgress(long bytesWritten, long totalSize) {
    }

    public void onSuccess(int statusCode, HttpHeader[] headers) {
    }

    public void onFailure(int statusCode, Throwable error) {
    }

    public void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    public void sendFailureMessage(int statusCode, HttpHeader[] headers, byte[] body, Throwable error) {
        sendMessage(Message.obtain(handler, 1, new Object[]{statusCode, headers, body, error}));
    }

    private boolean handleMessage(Message message) {
        Object[] args = (Object[]) message.obj;
        switch (message.what) {
            case 0:
                onSuccess((Integer) args[0], (HttpHeader[]) args[1]);
                break;
            case 1:
                onFailure((Integer) args[0], (Throwable) args[3]);
                break;
            case 2:
                onStart();
                break;
            case 4:
                onProgress(((Number) args[0]).longValue(), ((Number) args[1]).longValue());
                break;
            default:
                return false;
        }
        return true;
    }
}
