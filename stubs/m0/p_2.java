// Stand-in for Firebase Remote Config's step after setDefaultsAsync: j drops the stored container.
package m0;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.b_2;

public class p_2 implements SuccessContinuation<b_2, Void> {
    public static final p_2 j = new p_2();

    @Override
    public Task<Void> then(b_2 container) {
        return Tasks.forResult(null);
    }
}
