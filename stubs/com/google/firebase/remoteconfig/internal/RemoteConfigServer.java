// Stand-in for the Remote Config backend: the template a fetch returns, with no network. It is
// empty, so a fetch brings nothing new, until a test's own call puts values in it.
package com.google.firebase.remoteconfig.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RemoteConfigServer {
    public static final Map<String, String> template = new ConcurrentHashMap<>();

    private RemoteConfigServer() {
    }
}
