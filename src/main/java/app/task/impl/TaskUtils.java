package app.task.impl;

import android.os.Looper;

import app.task.OnFailureListener;
import app.task.OnSuccessListener;
import app.task.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Helpers behind Tasks: running a Callable as a Task, reading a complete task's outcome and
 * waiting for one.
 */
public final class TaskUtils {

    public static void checkNotUiThread(String message) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException(message);
        }
    }

    /** The result of a complete task, or its exception wrapped in an ExecutionException. */
    public static <TResult> TResult getResult(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    public <TResult> Task<TResult> submit(Executor executor, Callable<TResult> callable) {
        TaskImpl<TResult> task = new TaskImpl<>();
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }

    /** Releases its latch when the task it listens to succeeds or fails. */
    public static final class AwaitListener implements OnSuccessListener<Object>, OnFailureListener {
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onSuccess(Object result) {
            latch.countDown();
        }

        @Override
        public void onFailure(Exception e) {
            latch.countDown();
        }
    }
}
