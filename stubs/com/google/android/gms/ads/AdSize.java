// Stand-in for AdMob's AdSize: a banner size in dp. q is the invalid size used when the screen
// can't be read; d marks an adaptive size; a(Context) gives the height in screen pixels.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize q = new AdSize(0, 0);

    final int width;
    private final int height;
    public boolean d;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
