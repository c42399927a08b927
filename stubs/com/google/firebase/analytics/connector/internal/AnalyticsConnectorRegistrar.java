// Stand-in for Firebase Analytics' AnalyticsConnectorRegistrar: its component factory asks the
// container for the Context and returns the process's one analytics connector.
package com.google.firebase.analytics.connector.internal;

import android.content.Context;

import k8.b_2;

public class AnalyticsConnectorRegistrar {
    private static volatile Connector connector;

    public static Object _lambda$getComponents$0(b_2 container) {
        Context context = (Context) container.a(Context.class);
        synchronized (AnalyticsConnectorRegistrar.class) {
            if (connector == null) {
                connector = new Connector(context.getApplicationContext());
            }
            return connector;
        }
    }

    static final class Connector {
        final Context context;

        Connector(Context context) {
            this.context = context;
        }
    }
}
