/*
 * Base for AsyncTasks that hold their Context only through a weak reference, so a running task
 * does not keep it alive. It also keeps a callback, a tag, a runnable and a handler for subclasses
 * to use. After the background work, the result is passed to the subclass's onResult on the UI
 * thread.
 */
package app.identity;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakContextTask<T> extends AsyncTask<String, Void, T> {

    protected final
    WeakReference<Context> contextWeakReference;

    protected final
    com.alibaba.security.realidentity.b_2 callback;

    protected final
    String tag;

    protected final
    TaskHandler handler;

    protected final
    Runnable onTimeout;

    public WeakContextTask(
            Context context,
            String tag,
            com.alibaba.security.realidentity.b_2 callbackRef,
            Runnable runnable,
            TaskHandler taskHandler) {
        contextWeakReference = new WeakReference<>(context);
        this.tag = tag;
        callback = callbackRef;
        onTimeout = runnable;
        handler = taskHandler;
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        onResult(result);
    }

    public abstract void onResult(T result);
}
