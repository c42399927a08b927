// Stand-in for Play Billing's internal logger (com.google.android.gms.internal.play_billing.zzb),
// not the real library: e = warning.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public class zzb {
    public static void e(String tag, String msg) {
        Log.w(tag, msg);
    }
}
