/*
 * Sends the start message, then loops over attempts until one finishes or the task is cancelled.
 * Each attempt opens a fresh connection with the request's timeouts, redirect setting and headers.
 * The handler then stores the ETag, writes the body and reads the response. The connection is
 * closed in finally, whatever the outcome.
 */
package app.core;

import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one request on AsyncHttpClient's pool: connects (with the handler's range headers), lets
 * the handler read the response, and retries an IOException as the client's policy says.
 */
public class HttpTask implements Runnable, HttpResponseCallback {
    public final AsyncHttpClient client;
    public final HttpRequest request;
    public final HttpRequest2 callback;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public volatile boolean finished;

    public HttpTask(AsyncHttpClient client, HttpRequest request, HttpRequest2 callback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public void run() {
        // Sent before the loop, so onStart runs once even when tries repeat.
        callback.sendMessage(Message.obtain(callback.handler, 2));
        int tries = 0;
        while (!isCancelled()) {
            HttpURLConnection connection = null;
            try {
                // Called on every try, so a retried download asks again for the range it still
                // needs.
                callback.addRangeHeaders(request);
                connection = (HttpURLConnection) request.uri.toURL().openConnection();
                connection.setConnectTimeout(request.connectTimeout);
                connection.setReadTimeout(request.readTimeout);
                connection.setInstanceFollowRedirects(request.followRedirects);
                for (HttpHeader header : request.headers.headerList) {
                    connection.setRequestProperty(header.name, header.value);
                }
                callback.saveEtag(this, connection);
                callback.writeResponseBody(connection);
                callback.onResponse(this, connection);
                break;
            } catch (IOException e) {
                // tries counts failures from 1. For example, a policy that allows retryCount below
                // 3 gives three attempts, then one failure message with status 0. When cancelled,
                // no retry is made.
                if (isCancelled() || !client.connectionConfig.shouldRetry(e, ++tries)) {
                    callback.sendFailureMessage(0, null, null, e);
                    break;
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // Also reached when the task was cancelled before its first try; in that case no failure
        // message is sent.
        finished = true;
    }
}
