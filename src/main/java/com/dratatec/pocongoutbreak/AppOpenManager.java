/*
 * Shows an app-open ad each time the app returns to the foreground, unless the stored bundle_aktif
 * flag is set. A process ON_START calls onStart, which either shows a ready ad or starts a load
 * through fetchAd. A loaded ad is held together with its load time and counts as usable for four
 * hours. The activity callbacks keep currentActivity set to the latest started or resumed
 * activity, and the ad is shown over it. A launch counter in SharedPreferences lets the first load
 * on the third and later launches show at once if it arrives within about six seconds of startup.
 */
package com.dratatec.pocongoutbreak;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

@Keep
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private final MainApplication myApplication;
    /**
     * Static, so every instance shares the showing state. It is set only when the SDK reports the
     * ad on screen and is cleared on dismiss.
     */
    private static boolean isShowingAd = false;
    private long loadTime = 0;
    private static AppOpenManager Instance = null;
    /**
     * Launch count read by the load callback. It is reset to 0 after an immediate show, or when
     * bundle_aktif is set, which turns that path off.
     */
    private int ctrOpen;
    private long startTime;
    private boolean bundleAktif = false;

    /**
     * Must run before getInstance is used, because JavaHelper.setBundleAktif reaches the
     * preferences through the instance created here.
     */
    public static void Initialize(MainApplication myApplication){
        Instance = new AppOpenManager(myApplication);
    }

    private AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }

    public static AppOpenManager getInstance(){
        return Instance;
    }

    public AppOpenManager(MainApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        SharedPreferences sharedPreferences = myApplication.getSharedPreferences("PoBK_DATA", Context.MODE_PRIVATE);
        ctrOpen = sharedPreferences.getInt("ctr_open", 0);
        bundleAktif = sharedPreferences.getBoolean("bundle_aktif", false);

        // The counter is saved only while it is below 3. Launches 1 and 2 store 1 and 2. Every
        // later launch reads 2, increments it to 3 and only records startTime, so from the third
        // launch on ctrOpen is 3 at this point.
        ctrOpen++;
        if(ctrOpen < 3){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("ctr_open", ctrOpen);
            editor.apply();
        }else{
            startTime = System.currentTimeMillis();
        }

        // When bundle_aktif is already stored, zeroing the counter keeps onAdLoaded from showing
        // an ad at startup.
        if(bundleAktif){
            ctrOpen = 0;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The flag is re-read on every foreground because JavaHelper.setBundleAktif can change it
        // while the process runs.
        SharedPreferences sharedPreferences = getMyApplication().getSharedPreferences("PoBK_DATA", Context.MODE_PRIVATE);
        bundleAktif = sharedPreferences.getBoolean("bundle_aktif", false);
        if(!bundleAktif){
            showAdIfAvailable();
            Log.d(LOG_TAG, "onStart");
        }
    }

    public void fetchAd() {
        Log.d("APPOPENADS", "FETCH: "+System.currentTimeMillis());
        // A still-valid ad is kept rather than replaced, so calls made while one is fresh do
        // nothing.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();

                        // Seconds are integer-divided, so a load up to 6999 ms after startTime
                        // still passes (6999 / 1000 = 6). Zeroing ctrOpen afterwards limits this
                        // immediate show to once per instance.
                        if(ctrOpen >= 3 && ((System.currentTimeMillis() - startTime) / 1000L) <= 6L){
                            showAdIfAvailable();
                            ctrOpen = 0;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public MainApplication getMyApplication() {
        return myApplication;
    }

    public boolean isAdAvailable() {
        // A held reference alone is not enough: an ad loaded four or more hours ago counts as
        // unavailable, which sends callers on to fetchAd.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void showAdIfAvailable() {
        Log.d("APPOPENADS", "TRYSHOW: "+System.currentTimeMillis());
        // The static isShowingAd guard stops a second show while one ad is already on screen.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            // Loading straight after dismissal means the next foreground can show
                            // an ad without waiting.
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad that failed is dropped and the next one loaded, as on dismiss.
                            appOpenAd = null;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // A failed attempt still starts a load, so an ad can be ready for a later foreground.
            fetchAd();
        }
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Four hours is 4 × 3,600,000 = 14,400,000 ms. A load 14,399,999 ms old still passes; one
        // exactly four hours old does not.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed record the activity, so currentActivity follows whichever
        // activity came to the front last.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the activity the ad would show over is dropped; an older one going leaves it.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
