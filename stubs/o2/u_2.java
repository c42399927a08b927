// Stand-in for the Facebook SDK's wrapper that turns a Graph response into a JSON object callback
// (R8 name o2.u_2).
package o2;

import org.json.JSONObject;

public class u_2 {
    private final v_2.d_2 callback;

    public u_2(v_2.d_2 callback) {
        this.callback = callback;
    }

    public void a(JSONObject object, z response) {
        callback.a(object, response);
    }
}
