// Stand-in for OMID's ad-session registry (obfuscated internal.a_2): c() is the process's registry,
// a() the sessions started and not yet finished.
package com.iab.omid.library.inmobi.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class a_2 {
    private static final a_2 instance = new a_2();

    private final ArrayList<com.iab.omid.library.inmobi.adsession.a_2> active = new ArrayList<>();

    public static a_2 c() {
        return instance;
    }

    public Collection<com.iab.omid.library.inmobi.adsession.a_2> a() {
        return Collections.unmodifiableCollection(active);
    }

    public void add(com.iab.omid.library.inmobi.adsession.a_2 session) {
        if (!active.contains(session)) {
            active.add(session);
        }
    }

    public void remove(com.iab.omid.library.inmobi.adsession.a_2 session) {
        active.remove(session);
    }
}
