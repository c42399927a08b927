// Stand-in for Play Games' SnapshotMetadata; a2() is the unique name.
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {
    String a2();
}
