/*
 * Declares a single onComplete callback that receives a Task of TResult.
 */
package app.task;

public interface OnCompleteCallback<TResult>{

    void onComplete(Task<TResult> task);
}
