/*
 * Keeps one lazily created remote-config object that is given a 3600-second setting when it is
 * built, and collects typed defaults in a map. startInitialize turns those defaults into a
 * JSONObject, passes it on, and then chains a fetch whose final outcome sets isFinish and
 * isSuccess. Defaults must be put before startInitialize, because the map is read only there.
 * Callers poll isFinish before trusting isSuccess. The typed getters look a key up in one source,
 * then in a second, and fall back to false, 0 or the empty string.
 */
package com.dratatec.ownengine.sdk.firebase;

import android.util.Log;

import androidx.annotation.Keep;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.b_2;
import com.google.firebase.remoteconfig.internal.c_2;

import f5.k_2;

import g5.r_2;

import java.util.HashMap;
import java.util.Map;

import l8.t_2;

import m0.p_2;

import o9.d_2;
import o9.e_2;
import o9.j;

import org.json.JSONException;
import org.json.JSONObject;

import p9.h_2;

@Keep
public class RemoteConfigManager {
    private static RemoteConfigManager Instance;

    /**
     * The constructor assigns this again, so the value set here is replaced at once.
     */
    private e_2 remoteConfig = e_2.a();

    /**
     * Values from putDefaults, keyed by name; a later put for the same key overwrites the earlier
     * one.
     */
    private HashMap<String, Object> defaults;

    private boolean isFinish;
    private boolean isSuccess;

    private RemoteConfigManager()
    {
        remoteConfig = e_2.a();
        // Tasks.call submits the settings work on the executor remoteConfig.b, so the constructor
        // returns without waiting for it.
        j.b_2 configBuilder = new j.b_2();
        long cacheIntervalSeconds = 3600L;
        configBuilder.a = cacheIntervalSeconds;
        j settings = new j(configBuilder, null);
        Tasks.call(remoteConfig.b, new d_2(remoteConfig, settings));

        defaults = new HashMap<String, Object>();
        isFinish = false;
        isSuccess = false;
    }

    /**
     * Built on the first call; later calls return the same object.
     */
    public static RemoteConfigManager getInstance()
    {
        if(Instance == null)
            Instance = new RemoteConfigManager();

        return Instance;
    }

    public boolean getBoolean(String key) {
        h_2 getHandler = remoteConfig.g;
        // Activated values are checked first, then the defaults
        String activatedValue = h_2.d(getHandler.c, key);
        if (activatedValue != null) {
            // A value from the first source that matches neither pattern does not return here and
            // falls through to the second source. Only a hit in the first source calls
            // getHandler.a.
            if (h_2.e.matcher(activatedValue).matches()) {
                getHandler.a(key, h_2.b(getHandler.c));
                return true;
            }
            if (h_2.f.matcher(activatedValue).matches()) {
                getHandler.a(key, h_2.b(getHandler.c));
                return false;
            }
        }
        String defaultValue = h_2.d(getHandler.d, key);
        if (defaultValue != null) {
            if (h_2.e.matcher(defaultValue).matches()) {
                return true;
            }
            if (h_2.f.matcher(defaultValue).matches()) {
                return false;
            }
        }
        // Reached when neither source holds a matching value; false is then returned. That result
        // cannot be told apart from a stored false.
        h_2.e(key, "Boolean");
        return false;
    }

    public long getLong(String key)
    {
        h_2 getHandler = remoteConfig.g;
        Long activatedValue = h_2.c(getHandler.c, key);
        long result;
        // As in getBoolean, only a value from the first source triggers getHandler.a. A missing
        // key yields 0, the same as a stored 0.
        if (activatedValue != null) {
            getHandler.a(key, h_2.b(getHandler.c));
            result = activatedValue;
        } else {
            Long defaultValue = h_2.c(getHandler.d, key);
            if (defaultValue != null) {
                result = defaultValue;
            } else {
                h_2.e(key, "Long");
                result = 0L;
            }
        }
        return result;
    }

    public String getString(String key)
    {
        h_2 getHandler = remoteConfig.g;
        String value = h_2.d(getHandler.c, key);
        if (value != null) {
            getHandler.a(key, h_2.b(getHandler.c));
        } else {
            value = h_2.d(getHandler.d, key);
            // A key found in neither source gives "", so callers cannot tell it apart from a
            // stored empty string.
            if (value == null) {
                h_2.e(key, "String");
                value = "";
            }
        }
        return value;
    }

    public boolean isFinish()
    {
        return isFinish;
    }

    public boolean isSuccess()
    {
        return isSuccess;
    }

    public void putDefaults(String key, String value)
    {
        defaults.put(key, value);
    }

    /**
     * Boolean and long defaults are stored boxed and only become text in startInitialize, so true
     * becomes "true" and 3600L becomes "3600".
     */
    public void putDefaults(String key, boolean value)
    {
        defaults.put(key, value);
    }

    public void putDefaults(String key, long value)
    {
        defaults.put(key, value);
    }

    public void startInitialize()
    {
        // Defaults are stored as strings
        HashMap<String, String> stringDefaults = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            // byte[] values are decoded with the platform default charset. A null String default
            // makes value.toString() throw NullPointerException.
            if (value instanceof byte[]) {
                stringDefaults.put(entry.getKey(), new String((byte[]) value));
                continue;
            }
            stringDefaults.put(entry.getKey(), value.toString());
        }
        Task fetch;
        try {
            b_2.b_3 containerBuilder = b_2.b();
            containerBuilder.a = new JSONObject(stringDefaults);
            b_2 defaultsContainer = containerBuilder.a();
            fetch = remoteConfig.e.c(defaultsContainer).p(t_2.INSTANCE, p_2.j);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            fetch = Tasks.e(null);
        }
        // A completion listener runs whether the task succeeded or failed, so the fetch chain
        // starts even if the defaults step failed.
        fetch.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                e_2 config = remoteConfig;
                c_2 fetchHandler = config.f;
                // The interval is read under the key "minimum_fetch_interval_in_seconds", with
                // c_2.j passed as the fallback.
                long minimumFetchInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", c_2.j);
                // The headers are copied into a new map, so the added fetch-type header never
                // lands in fetchHandler.i.
                HashMap fetchHeaders = new HashMap<>(fetchHandler.i);
                fetchHeaders.put("X-Firebase-RC-Fetch-Type", "BASE/1");
                // Fetch, then activate the fetched values
                fetchHandler.f.b().j(fetchHandler.c, new g5.p_2(fetchHandler, minimumFetchInterval, fetchHeaders))
                        .p(t_2.INSTANCE, r_2.h).p(config.b, new k_2(config))
                        .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // isSuccess needs both task.o() and task.l(). Neither flag is ever reset,
                        // so flags set by an earlier run stay true.
                        if(task.o() && task.l())
                        {
                            isSuccess = true;
                        }
                        isFinish = true;
                    }
                });
            }
        });
    }
}
