/*
 * Keeps a default zze and a volatile current one that starts as it.
 */
package com.google.android.gms.internal.stats;

import statsdefaults.DefaultZze;

public final class zzh {

    public static final zze a = new DefaultZze();

    public static volatile zze b = a;
}
