// Stand-in for Play Games' SnapshotsClient: a(Snapshot, change) is commitAndClose. DataOrConflict
// is what opening a saved game yields: a() tells a conflict, a the snapshot, b the conflict.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

public interface SnapshotsClient {
    Task<SnapshotMetadata> a(Snapshot snapshot, SnapshotMetadataChange change);

    class DataOrConflict<T> {
        public final T a;
        public final SnapshotConflict b;

        public DataOrConflict(T data, SnapshotConflict conflict) {
            a = data;
            b = conflict;
        }

        public boolean a() {
            return b != null;
        }
    }

    class SnapshotConflict {
        public final Snapshot a;

        public SnapshotConflict(Snapshot conflicting) {
            a = conflicting;
        }
    }
}
