// Stand-in for Play Games' SnapshotContents: H0() reads the bytes, B1(byte[]) writes them.
package com.google.android.gms.games.snapshot;

public interface SnapshotContents {
    byte[] H0();

    boolean B1(byte[] content);
}
