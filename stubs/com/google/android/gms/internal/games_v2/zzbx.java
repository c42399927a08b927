// Stand-in for the Play Games unlock-achievement request.
package com.google.android.gms.internal.games_v2;

public final class zzbx extends GamesCall<Void> {
    private final String id;

    public zzbx(String id) {
        this.id = id;
    }

    @Override
    Void run() {
        GamesBackend.unlocked.add(id);
        return null;
    }
}
