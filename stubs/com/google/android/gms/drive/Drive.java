// Stand-in for Play services' Drive API entry; a is the app-data folder scope.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Scope a = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
