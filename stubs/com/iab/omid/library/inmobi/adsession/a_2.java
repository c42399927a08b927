// Stand-in for OMID's ad session (obfuscated adsession.a_2): it tracks one ad view, held weakly;
// start() makes it active in the registry and finish() ends it.
package com.iab.omid.library.inmobi.adsession;

import android.view.View;

import java.lang.ref.WeakReference;

public class a_2 {
    private final WeakReference<View> adView;

    public a_2(View adView) {
        this.adView = new WeakReference<>(adView);
    }

    public View c() {
        return adView.get();
    }

    public void start() {
        com.iab.omid.library.inmobi.internal.a_2.c().add(this);
    }

    public void finish() {
        com.iab.omid.library.inmobi.internal.a_2.c().remove(this);
    }
}
