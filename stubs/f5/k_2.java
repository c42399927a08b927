// Stand-in for Firebase Remote Config's activate step: copies the fetched values into the
// activated store (g.c) and yields true, or yields false when nothing new was fetched.
package f5;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.b_2;

import o9.e_2;

public class k_2 implements SuccessContinuation<Void, Boolean> {
    private final e_2 remoteConfig;

    public k_2(e_2 remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Void unused) {
        b_2 fetched = remoteConfig.f.f.b().l();
        if (fetched == null || fetched == remoteConfig.g.c.b().l()) {
            return Tasks.forResult(false);
        }
        remoteConfig.g.c.c(fetched);
        return Tasks.forResult(true);
    }
}
