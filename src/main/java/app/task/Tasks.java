package app.task;

import app.task.impl.TaskUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Defines static methods by which application code can act on {@link Task} objects.
 */
public class Tasks{

    private static TaskUtils helper = new TaskUtils();

    /**
     * Awaits for the result inside a background thread.
     *
     * <p class="caution"><strong>Caution:</strong> This should <b>NOT</b> be called in the UI or main thread.
     * This waits for the Task to complete on the same thread instead of receiving the results
     * in the listener callback of the UI or main thread.
     *
     * @param task the incoming Task
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException{
        // Checked before anything else, because blocking the UI thread would freeze it.
        TaskUtils.checkNotUiThread("await must not be called on the UI thread");

        // An already complete task is read directly, with no listener registered and no waiting.
        if(task.isComplete()){
            return TaskUtils.getResult(task);
        }

        TaskUtils.AwaitListener listener = new TaskUtils.AwaitListener();
        // One listener covers both success and failure, so a failing task still ends the wait.
        task.addOnSuccessListener(listener).addOnFailureListener(listener);
        // Blocks the current thread, and an InterruptedException goes to the caller.
        listener.latch.await();
        return TaskUtils.getResult(task);
    }

    /**
     * Runs {@link Callable#call()} on a thread pool and returns a {@link Task} to track
     * the execution of {@code callable}.
     **/
    public static <TResult> Task<TResult> callAsync(Callable<TResult> callable){
        // The callable runs on the shared background pool, not on the caller's thread.
        return helper.submit(
                TaskExecutors.getBackgroundExecutor(),
                callable
        );
    }
}
