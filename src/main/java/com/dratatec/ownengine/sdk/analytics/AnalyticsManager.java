/*
 * Sends analytics through one shared FirebaseAnalytics wrapper. Initialize must build that wrapper
 * before getInstance returns anything but null, and isInitialized lets callers check first. Before
 * logEvent, spaces, colons and hyphens in event names and string values become underscores.
 * setScreen reports the screen on the UI thread and records the name and the time of the call.
 */
package com.dratatec.ownengine.sdk.analytics;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratatec.ownengine.OwnActivity;

@Keep
public class AnalyticsManager {
    /**
     * Name passed to the latest setScreen call; empty until the first one.
     */
    private String lastName;
    /**
     * Wall-clock milliseconds of the latest setScreen call; 0 until then.
     */
    private long clockMilis;

    private FirebaseAnalytics firebaseAnalytics;
    private static AnalyticsManager Instance;
    private OwnActivity activity;

    private AnalyticsManager(OwnActivity activity)
    {
        firebaseAnalytics= FirebaseAnalytics.getInstance(activity);
        this.activity = activity;
        lastName="";
        clockMilis=0;
    }

    /**
     * Each call replaces the previous instance, so the FirebaseAnalytics handle and activity
     * follow the latest activity passed.
     */
    public static void Initialize(OwnActivity activity) {
        Instance = new AnalyticsManager(activity);
    }

    public static AnalyticsManager getInstance() {
        return Instance;
    }

    public static boolean isInitialized()
    {
        return Instance != null;
    }

    public void sendEvent(String event, String value) {
        // For example "level up:1-a" becomes "level_up_1_a"; a null event or value throws
        // NullPointerException here or below.
        event=event.replaceAll(" ","_").replaceAll(":","_").replaceAll("-","_");
        Bundle bundle=new Bundle();
        bundle.putString("event",event);
        value=value.replaceAll(" ","_").replaceAll(":","_").replaceAll("-","_");
        bundle.putString("value",value);
        firebaseAnalytics.logEvent(event,bundle);
    }

    public void setScreen(final String screenName)
    {
        // The screen report is posted to the UI thread, while the fields below are updated on the
        // calling thread without waiting for it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firebaseAnalytics.setCurrentScreen(activity, screenName, null);
            }
        });

        lastName.compareTo("");
        lastName=screenName;
        clockMilis=System.currentTimeMillis();
    }

    public void sendEvent(String event, String[] field, int[] value) {
        event=event.replaceAll(" ","_").replaceAll(":","_").replaceAll("-","_");
        Bundle bundle=new Bundle();
        // Keys and values are paired by index, so value must be at least as long as field or an
        // ArrayIndexOutOfBoundsException is thrown; keys and integers go in unchanged.
        for(int i=0; i<field.length; i++)
        {
            bundle.putInt(field[i],value[i]);
        }
        firebaseAnalytics.logEvent(event,bundle);
    }

    public void sendEvent(String event, String[] field, String[] value){
        event=event.replaceAll(" ","_").replaceAll(":","_").replaceAll("-","_");
        Bundle bundle=new Bundle();
        for(int i=0; i<field.length; i++)
        {
            // Only the values get the underscore substitution here; keys are used as given.
            bundle.putString(field[i],value[i].replaceAll(" ","_").replaceAll(":","_").replaceAll("-","_"));
        }
        firebaseAnalytics.logEvent(event,bundle);
    }

    public void sendEventTutorialComplete(){

    }

    public void sendEventAchieveLevel(String val){

    }

    public void logAdImpressionEvent(String adType)
    {

    }

    public void logAdClickEvent(String adType)
    {

    }
}
