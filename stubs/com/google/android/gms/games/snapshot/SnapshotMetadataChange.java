// Stand-in for Play Games' SnapshotMetadataChange: what a commit changes (here the description).
// The Builder's field a is the description.
package com.google.android.gms.games.snapshot;

public abstract class SnapshotMetadataChange {
    private final String description;

    SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public static final class Builder {
        public String a;
    }
}
