// Stand-in for Play Games' SnapshotMetadata; a2() is the unique name.
package com.google.android.gms.games.snapshot;

import android.os.Parcelable;

public interface SnapshotMetadata extends Parcelable {
    String a2();
}
