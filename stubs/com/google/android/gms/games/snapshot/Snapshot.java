// Stand-in for Play Games' Snapshot (an open saved game): b2() gives its contents.
package com.google.android.gms.games.snapshot;

public interface Snapshot {
    SnapshotMetadata getMetadata();

    SnapshotContents b2();
}
