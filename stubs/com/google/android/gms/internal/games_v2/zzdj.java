// Stand-in for the Play Games leaderboards client; a is the games service its calls go to.
package com.google.android.gms.internal.games_v2;

public final class zzdj {
    public final GamesBackend a = GamesBackend.INSTANCE;
}
