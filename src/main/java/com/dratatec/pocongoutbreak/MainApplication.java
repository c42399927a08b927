package com.dratatec.pocongoutbreak;

import android.app.Application;

/**
 * The game's application: starts the app-open ad manager before any activity.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppOpenManager.Initialize(this);
    }
}
