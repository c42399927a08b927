// Stand-in for Firebase Remote Config's step after a fetch: h drops the fetch response.
package g5;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.b_2;

public class r_2 implements SuccessContinuation<b_2, Void> {
    public static final r_2 h = new r_2();

    @Override
    public Task<Void> then(b_2 fetched) {
        return Tasks.forResult(null);
    }
}
