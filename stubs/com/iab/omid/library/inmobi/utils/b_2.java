// Stand-in for OMID's JSON utilities (obfuscated utils.b_2): a builds a view state from a frame.
package com.iab.omid.library.inmobi.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 {
    public static JSONObject a(int x, int y, int width, int height) {
        JSONObject state = new JSONObject();
        try {
            state.put("x", x);
            state.put("y", y);
            state.put("width", width);
            state.put("height", height);
        } catch (JSONException ignored) {
            // put only fails for non-finite doubles
        }
        return state;
    }
}
