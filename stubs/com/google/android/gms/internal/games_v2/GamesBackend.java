// Stand-in for the Play Games service behind the games clients (no network, all in memory): the
// device account's sign-in and player (named DISPLAY_NAME), submitted scores, unlocked
// achievements and committed saved games. It stays signed out until a test's own call: signedIn
// (already signed in, so the silent check passes) or acceptsSignIn (the player accepts the
// interactive sign-in). While signed out every other call fails, as the real service does.
// Screens (achievements, leaderboards, saved-game picker) come back as Intents with the ACTION_*
// actions; pickSnapshot gives the picker's result.
package com.google.android.gms.internal.games_v2;

import android.content.Intent;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class GamesBackend {
    public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.SELECT_SNAPSHOT";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";

    public static final String DISPLAY_NAME = "Player One";

    static final GamesBackend INSTANCE = new GamesBackend();

    /** The players client: getCurrentPlayer gives the signed-in player. */
    public static final PlayersClient PLAYERS = () -> INSTANCE.b(new GamesCall<Player>() {
        @Override
        Player run() {
            return () -> DISPLAY_NAME;
        }
    });

    public static volatile boolean signedIn;
    public static volatile boolean acceptsSignIn;
    public static final Map<String, Long> scores = new ConcurrentHashMap<>();
    public static final Set<String> unlocked = ConcurrentHashMap.newKeySet();
    static final Map<String, byte[]> savedData = new ConcurrentHashMap<>();
    static final Map<String, String> savedDescription = new ConcurrentHashMap<>();

    private GamesBackend() {
    }

    public static void reset() {
        signedIn = false;
        acceptsSignIn = false;
        scores.clear();
        unlocked.clear();
        savedData.clear();
        savedDescription.clear();
    }

    /** The result the saved-game picker returns when the player picks the save named name. */
    public static Intent pickSnapshot(String name) {
        return new Intent().putExtra(EXTRA_SNAPSHOT_METADATA, new SnapshotMetadataEntity(name, savedDescription.get(name)));
    }

    public <T> Task<T> b(GamesCall<T> call) {
        if (!signedIn) {
            return Tasks.forException(new IllegalStateException("Sign in required"));
        }
        try {
            return Tasks.forResult(call.run());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
