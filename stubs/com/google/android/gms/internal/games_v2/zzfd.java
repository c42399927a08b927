// Stand-in for the Play Games snapshots client; a is the games service its calls go to, and
// a(Snapshot, change) is commitAndClose: it stores the snapshot's contents under its name.
package com.google.android.gms.internal.games_v2;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.google.android.gms.tasks.Task;

public final class zzfd implements SnapshotsClient {
    public final GamesBackend a = GamesBackend.INSTANCE;

    @Override
    public Task<SnapshotMetadata> a(final Snapshot snapshot, final SnapshotMetadataChange change) {
        return a.b(new GamesCall<SnapshotMetadata>() {
            @Override
            SnapshotMetadata run() {
                String name = snapshot.getMetadata().a2();
                GamesBackend.savedData.put(name, snapshot.b2().H0());
                if (change.getDescription() != null) {
                    GamesBackend.savedDescription.put(name, change.getDescription());
                }
                return new SnapshotMetadataEntity(name, GamesBackend.savedDescription.get(name));
            }
        });
    }
}
