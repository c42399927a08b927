// Stand-in for the Play Games internal that gives the achievements client of the games service.
package com.google.android.gms.internal.games_v2;

public final class zzaq {
    public static GamesBackend a(GamesBackend service) {
        return service;
    }
}
