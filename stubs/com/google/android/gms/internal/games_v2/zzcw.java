// Stand-in for the Play Games request for one leaderboard's screen Intent (id, time span,
// collection).
package com.google.android.gms.internal.games_v2;

import android.content.Intent;

public final class zzcw extends GamesCall<Intent> {
    private final String id;

    public zzcw(String id, int timeSpan, int collection) {
        this.id = id;
    }

    @Override
    Intent run() {
        return new Intent(GamesBackend.ACTION_LEADERBOARD).putExtra(GamesBackend.EXTRA_LEADERBOARD_ID, id);
    }
}
