// Stand-in for Play Games' SnapshotMetadataEntity: the Parcelable metadata the saved-game picker
// returns in its result (extra "com.google.android.gms.games.SNAPSHOT_METADATA").
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Metadata that parcels only unique name and description, read back in the order written; the SDK
 * entity carries more fields.
 */
public class SnapshotMetadataEntity implements SnapshotMetadata, Parcelable {
    private final String uniqueName;
    private final String description;

    public SnapshotMetadataEntity(String uniqueName, String description) {
        this.uniqueName = uniqueName;
        this.description = description;
    }

    @Override
    public String a2() {
        return uniqueName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueName);
        dest.writeString(description);
    }

    public static final Creator<SnapshotMetadataEntity> CREATOR = new Creator<SnapshotMetadataEntity>() {
        @Override
        public SnapshotMetadataEntity createFromParcel(Parcel source) {
            return new SnapshotMetadataEntity(source.readString(), source.readString());
        }

        @Override
        public SnapshotMetadataEntity[] newArray(int size) {
            return new SnapshotMetadataEntity[size];
        }
    };
}
