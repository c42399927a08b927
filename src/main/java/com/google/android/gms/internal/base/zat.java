/*
 * Keeps a default zaq and a volatile current one that starts as it.
 */
package com.google.android.gms.internal.base;

import defaults.DefaultZaq;

public final class zat {

    public static final zaq a = new DefaultZaq();

    public static volatile zaq b = a;
}
