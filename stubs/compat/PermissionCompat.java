// Stand-in for the (renamed) androidx.core permission helper: asks the framework whether a
// rationale for a permission should be shown (API 23+).
package compat;

import android.app.Activity;

public class PermissionCompat {
    public static class Marshmallow {
        public static boolean shouldShowRationale(Activity activity, String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }
}
