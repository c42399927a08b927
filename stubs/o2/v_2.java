// Stand-in for the Facebook SDK's GraphRequest (R8 name o2.v_2). No Graph service here: e() answers
// on the main thread from the signed-in token, giving the requested fields (the comma-separated
// parameter) the token's profile values in order; signed out, the object is null.
package o2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class v_2 {
    public Bundle e;
    private final a_2 token;
    private final u_2 callback;

    public v_2(a_2 token, String path, Bundle parameters, Object method, u_2 callback) {
        this.token = token;
        this.e = parameters;
        this.callback = callback;
    }

    public interface d_2 {
        void a(JSONObject object, z response);
    }

    public void e() {
        JSONObject object = null;
        if (token != null && token == a_2.b()) {
            object = new JSONObject();
            for (String key : e.keySet()) {
                String[] fields = String.valueOf(e.get(key)).split(",");
                for (int i = 0; i < fields.length && i < token.profile.length; i++) {
                    try {
                        object.put(fields[i].trim(), token.profile[i]);
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        JSONObject answer = object;
        new Handler(Looper.getMainLooper()).post(() -> callback.a(answer, new z()));
    }
}
