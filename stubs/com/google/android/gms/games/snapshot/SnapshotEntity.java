// Stand-in for Play Games' SnapshotEntity: an open saved game, with contents a commit stores.
package com.google.android.gms.games.snapshot;

/**
 * Open saved game whose contents read and write copies of one byte array.
 */
public class SnapshotEntity implements Snapshot {
    private final SnapshotMetadata metadata;
    private byte[] data;

    public SnapshotEntity(SnapshotMetadata metadata, byte[] data) {
        this.metadata = metadata;
        this.data = data;
    }

    @Override
    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    @Override
    public SnapshotContents b2() {
        return new SnapshotContents() {
            @Override
            public byte[] H0() {
                return data.clone();
            }

            @Override
            public boolean B1(byte[] content) {
                data = content.clone();
                return true;
            }
        };
    }
}
