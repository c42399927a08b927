// Stand-in for Firebase Remote Config's fetch step (a Continuation on the cached fetched values):
// it asks the backend stand-in (RemoteConfigServer, no network) and stores what it returns as the
// fetched values; an empty template leaves them as they were. The interval and headers go
// nowhere, there being no server to send them to.
package g5;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.RemoteConfigServer;
import com.google.firebase.remoteconfig.internal.b_2;
import com.google.firebase.remoteconfig.internal.c_2;

import org.json.JSONObject;

import java.util.Map;

public class p_2 implements Continuation<b_2, Task<b_2>> {
    private final c_2 handler;

    public p_2(c_2 handler, long minimumFetchIntervalSeconds, Map<String, String> headers) {
        this.handler = handler;
    }

    @Override
    public Task<b_2> j(Task<b_2> cached) throws Exception {
        if (RemoteConfigServer.template.isEmpty()) {
            return cached;
        }
        b_2.b_3 builder = b_2.b();
        builder.a = new JSONObject(RemoteConfigServer.template);
        return handler.f.c(builder.a());
    }
}
