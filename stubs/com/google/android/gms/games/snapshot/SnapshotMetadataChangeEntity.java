// Stand-in for Play Games' SnapshotMetadataChangeEntity: description, played time, progress and
// cover image of a commit; only the description is kept.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;
import android.net.Uri;

public class SnapshotMetadataChangeEntity extends SnapshotMetadataChange {
    public SnapshotMetadataChangeEntity(String description, Long playedTimeMillis, Long progressValue, Bitmap coverImage, Uri coverImageUri) {
        super(description);
    }
}
