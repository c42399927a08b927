// Stand-in for FirebaseRemoteConfig: a() gives the instance of the running app (a new app gets a
// new one, as each FirebaseApp does); b its executor, e the defaults store, f the fetch handler,
// g the get handler, whose defaults store is e.
package o9;

import android.app.ActivityThread;
import android.app.Application;

import com.google.firebase.remoteconfig.internal.ConfigStore;
import com.google.firebase.remoteconfig.internal.c_2;

import java.util.concurrent.Executor;

import p9.h_2;

public class e_2 {
    private static e_2 instance;

    private final Application app;
    public final Executor b = Runnable::run;
    public final ConfigStore e = new ConfigStore();
    public final c_2 f;
    public final h_2 g;

    private e_2(Application app) {
        this.app = app;
        f = new c_2(app);
        g = new h_2(new ConfigStore(), e);
    }

    public static synchronized e_2 a() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            instance = new e_2(app);
        }
        return instance;
    }
}
