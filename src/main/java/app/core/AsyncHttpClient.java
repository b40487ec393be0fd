package app.core;

import sdk.RequestFactory;
import android.os.Build;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncHttpClient {
    public static RequestFactory defaultFactory = new EmptyCallback();
    public int connectTimeout = 10 * 1000;
    public int readTimeout = 10 * 1000;
    public final Object lock = new Object();
    public ExecutorService executor = createExecutor();
    public RetryPolicy connectionConfig;
    /** The owner new requests are filed under in ownerRefs. */
    public Object context;
    public boolean followRedirects;
    /**
     * Weak keys let an owner's entry disappear once the owner is collected.
     */
    public final Map<Object, List<WeakTaskRef>> ownerRefs = Collections.synchronizedMap(new WeakHashMap<Object, List<WeakTaskRef>>());
    public final Map<String, String> headers = new HashMap<String,String>();

    public AsyncHttpClient(){
        this(false,80,443);
    }

    public AsyncHttpClient(boolean cacheEnabled, int cacheCapacity, int cachePersistCapacity) {
        // Defaults to 5 retries with a socket timeout of 1500, the same argument order as
        // setTimeoutConfig.
        RequestPolicy policy = new RequestPolicy(5, 1500);
        setConnectionConfig(policy);
        configureKeepAlive();
    }

    /**
     * Adds a class to the set shared by all request policies.
     */
    public static void registerHandler(Class<?> factory) {
        RequestPolicy.retryableExceptions.add(factory);
    }

    public final void configureKeepAlive() {
        // The property is JVM-wide, so below Froyo keep-alive is off for every HttpURLConnection
        // in the process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Sets the connect timeout in milliseconds.
     */
    public void setConnectTimeout(int timeout){
        // Anything under one second, including zero and negatives, falls back to 10 s; for example
        // 500 becomes 10000.
        if (timeout < 1000) { // less than 1000ms
            timeout = 10 * 1000; // default 10s
        }
        this.connectTimeout = timeout;
    }

    /**
     * Replaces the connection config with a policy built from the given values.
     */
    public void setTimeoutConfig(int maxRetries, int socketTimeout) {
        RequestPolicy policy = new RequestPolicy(maxRetries,socketTimeout);
        // Guarded by the same monitor as setConnectionConfig.
        synchronized (this) {
            connectionConfig = policy;
        }
    }

    public void setConnectionConfig(RetryPolicy config){
        synchronized (this){
            this.connectionConfig = config;
        }
    }

    /**
     * Cancels the requests whose callback is owned by the given tag.
     *
     * @param tag owner object of the requests to cancel
     */
    public void cancelRequests(Object tag, boolean mayInterruptIfRunning) {
        // A null tag cancels nothing.
        if (tag == null) {
            return;
        }
        // Every owner's list is scanned; a match comes from the callback's tag, not from the
        // map key.
        for (List<WeakTaskRef> refList : ownerRefs.values()) {
            if (refList == null) {
                continue;
            }
            for (WeakTaskRef ref : refList) {
                HttpTask task = ref.ref.get();
                // Every task's callback must be an HttpRequest2. A collected task compares as
                // null, which never equals a non-null tag.
                if (tag.equals(task == null ? null : ((HttpRequest2) task.callback).tag.get())) {
                    // The task is read again because it may be collected between the two reads.
                    task = ref.ref.get();
                    if (task != null) {
                        task.cancelled.set(true);
                        HttpRequest2 callback = (HttpRequest2) task.callback;
                        // The callback flag is set under the callback's own monitor.
                        synchronized (callback) {
                            callback.cancelled = true;
                        }
                        task.isCancelled();
                    }
                }
            }

        }
    }

    /**
     * @param followRedirects <tt>true</tt> to enable redirect follow
     *                        <tt>false</tt> to disabled redirect follow
     */
    public void setFollowRedirects(boolean followRedirects) {
        // This is a static setting, so it changes redirect handling for every HttpURLConnection in
        // the process.
        HttpURLConnection.setFollowRedirects(followRedirects);
        this.followRedirects = followRedirects;
    }

    public ExecutorService createExecutor() {
        return Executors.newCachedThreadPool();
    }

    /**
     * Sets both the connect and the read timeout.
     */
    public void setTimeout(int timeout){
        // For example, a timeout of 0 sets both connect and read to 10000 ms.
        if(timeout < 1000){
            timeout = 10 * 1000;
        }
        this.connectTimeout = (timeout < 1000 ? 10*1000 : timeout);
        this.readTimeout = (timeout < 1000 ? 10*1000 : timeout);
    }
}
