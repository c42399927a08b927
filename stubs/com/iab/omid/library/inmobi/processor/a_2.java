// Stand-in for OMID's view-state processor interface (obfuscated processor.a_2): a(View) gives a
// view's state, the five-argument a walks the children through the visitor a_3.
package com.iab.omid.library.inmobi.processor;

import android.view.View;

import org.json.JSONObject;

public interface a_2 {
    JSONObject a(View view);

    void a(View view, JSONObject state, a_3 visitor, boolean isParentObstructed, boolean hasWindowFocus);

    interface a_3 {
        void a(View view, a_2 processor, JSONObject state, boolean hasWindowFocus);
    }
}
