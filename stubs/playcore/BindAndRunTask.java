// Stand-in for Play Core's internal "bind, then run the call" step, posted to the connection's handler.
package playcore;

import com.google.android.gms.tasks.TaskCompletionSource;

public class BindAndRunTask implements Runnable {
    private final ServiceConnectionManager connection;
    private final RemoteTask task;

    public BindAndRunTask(ServiceConnectionManager connection, TaskCompletionSource<?> source, RemoteTask task) {
        this.connection = connection;
        this.task = task;
    }

    @Override
    public void run() {
        connection.bindAndRun(task);
    }
}
