// Stand-in for Firebase Remote Config's setConfigSettings call: stores the minimum fetch interval
// in the fetch handler's settings, where a fetch reads it.
package o9;

import java.util.concurrent.Callable;

public class d_2 implements Callable<Void> {
    private final e_2 remoteConfig;
    private final j settings;

    public d_2(e_2 remoteConfig, j settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.f.h.a.edit().putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds).commit();
        return null;
    }
}
