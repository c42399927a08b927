/*
 * Initialize builds a MainSticker around the given activity and stores it in the static Instance,
 * replacing any earlier one.
 */
package com.dratatec.pocongoutbreak.sticker;

import com.dratatec.pocongoutbreak.MainActivity;

/**
 * Holds the game activity for the sticker feature.
 */
public class MainSticker {
    private static MainSticker Instance;

    private final MainActivity activity;

    private MainSticker(MainActivity activity) {
        this.activity = activity;
    }

    public static void Initialize(MainActivity activity) {
        Instance = new MainSticker(activity);
    }
}
