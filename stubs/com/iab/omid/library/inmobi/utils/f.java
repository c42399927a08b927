// Stand-in for OMID's view utilities (obfuscated utils.f): e tells whether a view is attached and
// shown, c gives its z (elevation plus translation).
package com.iab.omid.library.inmobi.utils;

import android.view.View;

public final class f {
    public static boolean e(View view) {
        return view.isAttachedToWindow() && view.isShown();
    }

    public static float c(View view) {
        return view.getZ();
    }
}
