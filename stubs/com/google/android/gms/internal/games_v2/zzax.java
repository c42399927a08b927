// Stand-in for the Play Games internal that gives the sign-in API of the games service.
package com.google.android.gms.internal.games_v2;

public final class zzax {
    public static GamesBackend a(GamesBackend service) {
        return service;
    }
}
