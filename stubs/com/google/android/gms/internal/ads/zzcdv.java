// Stand-in for the AdMob internal holding the main-thread Handler (b) that ad code posts to.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public final class zzcdv {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
