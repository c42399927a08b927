// Stand-in for Firebase Remote Config's ConfigGetParameterHandler: c the activated store, d the
// defaults store. d/c read a String/Long (null when absent or not a number), e and f are the
// boolean patterns Firebase documents, e(key, type) logs a missing value, b/a pass an activated
// read to personalization (none here).
package p9;

import android.util.Log;

import com.google.firebase.remoteconfig.internal.ConfigStore;
import com.google.firebase.remoteconfig.internal.b_2;

import java.util.regex.Pattern;

public class h_2 {
    public static final Pattern e = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern f = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final ConfigStore c;
    public final ConfigStore d;

    public h_2(ConfigStore activated, ConfigStore defaults) {
        c = activated;
        d = defaults;
    }

    public static String d(ConfigStore store, String key) {
        return store.value(key);
    }

    public static Long c(ConfigStore store, String key) {
        String value = store.value(key);
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static b_2 b(ConfigStore store) {
        return store.b().l();
    }

    public void a(String key, b_2 container) {
    }

    public static void e(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}
