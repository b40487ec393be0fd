package app.core;

import java.lang.ref.WeakReference;

public class WeakTaskRef {
    public final WeakReference<HttpTask> ref;

    public WeakTaskRef(HttpTask task) {
        ref = new WeakReference<HttpTask>(task);
    }

    /**
     * @return true if the task is cancelled, finished or already garbage collected;
     *         the reference is cleared in that case.
     */
    public boolean releaseIfFinished() {
        // A collected task counts as finished, so the entry for it gets dropped.
        HttpTask task = ref.get();
        boolean isFinished = task == null || task.isCancelled();
        if (!isFinished) {
            task = ref.get();
            isFinished = task == null || task.isCancelled() || task.finished;
        }
        if (isFinished) {
            // Clearing lets the task be collected while this holder remains in an owner's list.
            ref.clear();
        }
        return isFinished;
    }
}
