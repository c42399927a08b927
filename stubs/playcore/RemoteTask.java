// Stand-in for Play Core's internal remote call: work done against the bound service's binder.
// A failure completes the task that waits for it with the exception.
package playcore;

import android.os.IBinder;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class RemoteTask {
    private final TaskCompletionSource<?> source;

    protected RemoteTask(TaskCompletionSource<?> source) {
        this.source = source;
    }

    protected abstract void execute(IBinder service) throws Exception;

    void run(IBinder service) {
        try {
            execute(service);
        } catch (Exception e) {
            fail(e);
        }
    }

    void fail(Exception e) {
        if (source != null) {
            source.trySetException(e);
        }
    }
}
