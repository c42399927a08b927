// Stand-in for the Play Games submit-score request.
package com.google.android.gms.internal.games_v2;

/**
 * Keeps the last score, not best.
 */
public final class zzcp extends GamesCall<Void> {
    private final String id;
    private final long score;

    public zzcp(String id, long score) {
        this.id = id;
        this.score = score;
    }

    @Override
    Void run() {
        GamesBackend.scores.put(id, score);
        return null;
    }
}
