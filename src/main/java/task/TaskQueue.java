package task;

import android.os.Handler;

/**
 * Runs fragment actions one after another, in the order they were given, on the handler's thread.
 */
public class TaskQueue {
    private final Handler handler;

    public TaskQueue(Handler handler) {
        this.handler = handler;
    }

    public void execute(FragmentTask task) {
        handler.post(task);
    }
}
