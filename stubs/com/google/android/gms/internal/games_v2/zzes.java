// Stand-in for the Play Games request for the saved-game picker Intent (title, allow add, allow
// delete, max shown); the picker's result is GamesBackend.pickSnapshot(name).
package com.google.android.gms.internal.games_v2;

import android.content.Intent;

public final class zzes extends GamesCall<Intent> {
    private final String title;

    public zzes(String title, boolean allowAdd, boolean allowDelete, int maxSnapshots) {
        this.title = title;
    }

    @Override
    Intent run() {
        return new Intent(GamesBackend.ACTION_SELECT_SNAPSHOT).putExtra(Intent.EXTRA_TITLE, title);
    }
}
