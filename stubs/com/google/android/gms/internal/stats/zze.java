// Stand-in for Play services' internal stats zze, used here only as the type zzh holds.
package com.google.android.gms.internal.stats;

public interface zze {
}
