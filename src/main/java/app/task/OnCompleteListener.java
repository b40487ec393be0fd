package app.task;

/**
 * Interface for the method that will be called when a {@link Task} is complete.
 */
public interface OnCompleteListener<TResult>{

    /**
     * Called when the {@link Task} is complete.
     *
     * @param task the completed {@link Task}.
     */
    void onComplete(Task<TResult> task);
}
