/*
 * Owns one TaskImpl and hands it out through getTask, while setResult and setException forward to
 * that same instance.
 */
package app.task;

import app.task.impl.TaskImpl;

public class TaskCompletionSource<TResult> {

    private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask(){
        return task;
    }

    public void setException(Exception e){
        task.setException(e);
    }

    public void setResult(TResult result){
        task.setResult(result);
    }
}
