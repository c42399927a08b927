// Stand-in for Play Core's internal service connection: binds the Play Store service on first use
// and runs the waiting calls on its own handler thread once the binder arrives.
package playcore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Binds the service on the first call, holds calls on the handler thread until the binder arrives
 * and then runs them, and fails each held call if the bind fails. In this stub nothing ever
 * unbinds or changes bindCount, unlike Play Core, which counts pending tasks and unbinds once that
 * count drops to zero.
 */
public class ServiceConnectionManager implements ServiceConnection {
    public final Object lock = new Object();
    public final List<TaskCompletionSource<?>> pendingSources = new ArrayList<>();
    public final AtomicInteger bindCount = new AtomicInteger();
    public final PlayCoreLogger logger;

    private final Context context;
    private final Intent serviceIntent;
    private final List<RemoteTask> waiting = new ArrayList<>();
    private Handler handler;
    private IBinder service;
    private boolean binding;

    public ServiceConnectionManager(Context context, PlayCoreLogger logger, Intent serviceIntent) {
        this.context = context;
        this.logger = logger;
        this.serviceIntent = serviceIntent;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PlayCore");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** Runs on the handler thread. */
    void bindAndRun(RemoteTask task) {
        if (service != null) {
            task.run(service);
            return;
        }
        waiting.add(task);
        if (!binding) {
            binding = context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            if (!binding) {
                for (RemoteTask t : waiting) {
                    t.fail(new RemoteException("Failed to bind to the service."));
                }
                waiting.clear();
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, final IBinder binder) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                service = binder;
                for (RemoteTask t : waiting) {
                    t.run(binder);
                }
                waiting.clear();
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                service = null;
                binding = false;
            }
        });
    }
}
