/*
 * Holds one static int constant, set to zero in a static initializer.
 */
package com.google.android.gms.internal.base;

import support.SupportBase;

public final class zao extends SupportBase {

    public static final int b;

    static {
        b = 0;
    }
}
