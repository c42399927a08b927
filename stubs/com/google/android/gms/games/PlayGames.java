// Stand-in for Play Games' PlayGames entry: a() gives the leaderboards client, b() the snapshots
// client, both backed by the games service stand-in (internal.games_v2.GamesBackend).
package com.google.android.gms.games;

import com.google.android.gms.internal.games_v2.zzdj;
import com.google.android.gms.internal.games_v2.zzfd;

public final class PlayGames {
    public static zzdj a() {
        return new zzdj();
    }

    public static SnapshotsClient b() {
        return new zzfd();
    }
}
