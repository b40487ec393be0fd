/*
 * Holds one outcome, either a result or an exception, behind a single lock. Listeners added before
 * completion wait in two lists. The completing call runs the matching list outside the lock and
 * then empties both. setResult or setException may be called only once; a second call throws. A
 * listener added after completion runs at once on the adding thread, and only if it matches the
 * outcome.
 */
package app.task.impl;

import app.task.OnFailureListener;
import app.task.OnSuccessListener;
import app.task.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * A Task completed once through setResult or setException; listeners run on the completing thread,
 * or at once when added to a complete task.
 */
public class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    /**
     * Set by completeOnce in the same locked step that stores the result or exception. A reader
     * holding the lock therefore never sees complete without its outcome.
     */
    private boolean complete;
    private TResult result;
    private Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            // Calling before completion is an error; it does not wait for the result.
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // A failed task rethrows its exception wrapped as unchecked, so callers check
                // isSuccessful first.
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        synchronized (lock) {
            // Queued while the task is incomplete; the completing call invokes it later.
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        // On an already failed task a success listener is dropped without being called. The
        // failure side below mirrors this.
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        synchronized (lock) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public void setResult(TResult result) {
        synchronized (lock) {
            completeOnce();
            this.result = result;
        }
        // Runs outside the lock, so a listener can call back into this task. Failure listeners are
        // not called here; they are only cleared.
        for (OnSuccessListener<? super TResult> listener : successListeners) {
            listener.onSuccess(result);
        }
        clearListeners();
    }

    public void setException(Exception e) {
        synchronized (lock) {
            completeOnce();
            this.exception = e;
        }
        for (OnFailureListener listener : failureListeners) {
            listener.onFailure(e);
        }
        clearListeners();
    }

    private void completeOnce() {
        // A second completion throws before any field changes, so the first outcome stays.
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
    }

    private void clearListeners() {
        synchronized (lock) {
            successListeners.clear();
            failureListeners.clear();
        }
    }
}
