// Stand-in for Firebase Remote Config's ConfigFetchHandler: c its executor, f the fetched-values
// store, h the metadata (a = the settings SharedPreferences), i the custom fetch headers; j is the
// default minimum fetch interval (12 hours).
package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class c_2 {
    public static final long j = 12 * 60 * 60;

    public final Executor c = Runnable::run;
    public final ConfigStore f = new ConfigStore();
    public final Metadata h;
    public final Map<String, String> i = new HashMap<>();

    public c_2(Context context) {
        h = new Metadata(context.getSharedPreferences("frc_settings", Context.MODE_PRIVATE));
    }

    public static class Metadata {
        public final SharedPreferences a;

        Metadata(SharedPreferences preferences) {
            a = preferences;
        }
    }
}
