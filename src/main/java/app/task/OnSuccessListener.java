package app.task;

/**
 * Interface for the method that will be called when a {@link Task} is successful.
 *
 **/
public interface OnSuccessListener<TResult>{

    /**
     * Called when the {@link Task} is successful.
     *
     * @param result the result provided by the {@link Task}.
     */
    void onSuccess(TResult result);
}
