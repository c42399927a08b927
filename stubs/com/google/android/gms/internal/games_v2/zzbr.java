// Stand-in for the Play Games SDK holder: c(Context) is PlayGamesSdk.initialize, b() checks it
// ran, a() gives the games service (GamesBackend).
package com.google.android.gms.internal.games_v2;

import android.content.Context;

public final class zzbr {
    private static boolean initialized;

    public static void c(Context context) {
        initialized = true;
    }

    public static void b() {
        if (!initialized) {
            throw new IllegalStateException("PlayGamesSdk.initialize() has not been called");
        }
    }

    public static GamesBackend a() {
        return GamesBackend.INSTANCE;
    }
}
