// Stand-in for AdMob's InterstitialAd. b(...) loads: the ad arrives on the main thread, as a real
// load does. e(Activity) shows it and runs what a real show runs until the user closes it:
// shown, impression, dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void b(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new InterstitialAd()));
    }

    public void c(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        callback.e();
        callback.d();
        callback.b();
    }
}
