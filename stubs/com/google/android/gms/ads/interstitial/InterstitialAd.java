// Stand-in for AdMob's InterstitialAd. b(...) loads: the ad arrives on the main thread, as a real
// load does. e(Activity) shows it and runs what a real show runs until the user closes it:
// shown, impression, dismissed; a show that fails is a test's own showError.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;
    /** Set by a test's own call: the show fails with this error, as a real show that fails does. */
    public AdError showError;

    public static void b(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new InterstitialAd()));
    }

    public void c(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        if (showError != null) {
            callback.c(showError);
            return;
        }
        callback.e();
        callback.d();
        callback.b();
    }
}
