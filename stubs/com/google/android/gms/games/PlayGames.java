// Stand-in for Play Games' PlayGames entry: a() gives the leaderboards client, b() the snapshots
// client, getPlayersClient the players client, all backed by the games service stand-in
// (internal.games_v2.GamesBackend).
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.internal.games_v2.GamesBackend;
import com.google.android.gms.internal.games_v2.zzdj;
import com.google.android.gms.internal.games_v2.zzfd;

public final class PlayGames {
    public static zzdj a() {
        return new zzdj();
    }

    public static SnapshotsClient b() {
        return new zzfd();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return GamesBackend.PLAYERS;
    }
}
