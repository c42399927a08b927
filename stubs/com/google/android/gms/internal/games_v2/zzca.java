// Stand-in for the Play Games request for the achievements screen Intent.
package com.google.android.gms.internal.games_v2;

import android.content.Intent;

public final class zzca extends GamesCall<Intent> {
    @Override
    Intent run() {
        return new Intent(GamesBackend.ACTION_ACHIEVEMENTS);
    }
}
