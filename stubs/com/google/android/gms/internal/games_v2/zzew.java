// Stand-in for the Play Games open-snapshot request (name, create if not found, conflict
// policy): it opens the saved game with what the last commit stored, never in conflict.
package com.google.android.gms.internal.games_v2;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;

public final class zzew extends GamesCall<SnapshotsClient.DataOrConflict<Snapshot>> {
    private final String name;
    private final boolean createIfNotFound;

    public zzew(String name, boolean createIfNotFound, int conflictPolicy) {
        this.name = name;
        this.createIfNotFound = createIfNotFound;
    }

    @Override
    SnapshotsClient.DataOrConflict<Snapshot> run() {
        byte[] data = GamesBackend.savedData.get(name);
        if (data == null) {
            if (!createIfNotFound) {
                throw new IllegalStateException("Snapshot not found: " + name);
            }
            data = new byte[0];
        }
        SnapshotMetadataEntity metadata = new SnapshotMetadataEntity(name, GamesBackend.savedDescription.get(name));
        return new SnapshotsClient.DataOrConflict<>(new SnapshotEntity(metadata, data), null);
    }
}
