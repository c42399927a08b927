// Stand-in for Firebase Remote Config's ConfigCacheClient: holds one config container (defaults,
// fetched or activated). c(container) puts, b() gets (null when nothing was put); value(key) reads
// one parameter, null when absent.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigStore {
    private volatile b_2 container;

    public Task<b_2> c(b_2 container) {
        this.container = container;
        return Tasks.forResult(container);
    }

    public Task<b_2> b() {
        return Tasks.forResult(container);
    }

    public String value(String key) {
        b_2 current = container;
        return current == null || !current.configs.has(key) ? null : current.configs.optString(key);
    }
}
