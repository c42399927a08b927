// Stand-in for Play services' internal zaq, used here only as the type zat holds.
package com.google.android.gms.internal.base;

public interface zaq {
}
