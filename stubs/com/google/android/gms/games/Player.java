// Stand-in for Play Games' Player: the signed-in player, of whom the code reads the display name.
package com.google.android.gms.games;

public interface Player {
    String getDisplayName();
}
