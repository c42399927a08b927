// Stand-in for Play Core's internal listener that stops tracking a request once its task completes.
package playcore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class RemoveSourceListener<T> implements OnCompleteListener<T> {
    private final ServiceConnectionManager connection;
    private final TaskCompletionSource<T> source;

    public RemoveSourceListener(ServiceConnectionManager connection, TaskCompletionSource<T> source) {
        this.connection = connection;
        this.source = source;
    }

    @Override
    public void onComplete(Task<T> task) {
        synchronized (connection.lock) {
            connection.pendingSources.remove(source);
        }
    }
}
