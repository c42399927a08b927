// Stand-in for Firebase Remote Config's ConfigContainer: one set of parameter values, made with
// b() (its builder b_3: field a is the values, a() builds).
package com.google.firebase.remoteconfig.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    final JSONObject configs;

    private b_2(JSONObject configs) {
        this.configs = configs;
    }

    public static b_3 b() {
        return new b_3();
    }

    public static class b_3 {
        public JSONObject a = new JSONObject();

        public b_2 a() throws JSONException {
            return new b_2(new JSONObject(a.toString()));
        }
    }
}
