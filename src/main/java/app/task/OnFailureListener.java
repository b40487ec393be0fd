package app.task;

/**
 * Interface for the method that will be called when a {@link Task} fails.
 */
public interface OnFailureListener{

    /**
     * Called when the {@link Task} fails.
     *
     * @param e the exception that caused the {@link Task} to fail
     */
    void onFailure(Exception e);
}
