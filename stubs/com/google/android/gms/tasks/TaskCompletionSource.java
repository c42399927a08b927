// Stand-in for Play services' TaskCompletionSource: the producer side of a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<TResult>() {};

    public Task<TResult> getTask() {
        return task;
    }

    /**
     * A second completion is ignored here; Play services throws DuplicateTaskCompletionException
     * instead.
     */
    public void setResult(TResult result) {
        task.finish(result, null);
    }

    public boolean trySetResult(TResult result) {
        return task.finish(result, null);
    }

    public void setException(Exception e) {
        task.finish(null, e);
    }

    public boolean trySetException(Exception e) {
        return task.finish(null, e);
    }

    void completeFrom(Task<TResult> done) {
        if (done.isSuccessful()) {
            setResult(done.getResult());
        } else {
            setException(done.getException());
        }
    }
}
