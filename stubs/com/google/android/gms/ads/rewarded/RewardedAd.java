// Stand-in for AdMob's RewardedAd. b(...) loads: the ad arrives on the main thread, as a real
// load does. d(...) shows it and runs what a fully watched ad runs: shown, impression, reward
// earned, dismissed. A user closing it before the reward is a test's own call of the callback
// (getFullScreenContentCallback, the plain getter); a show that fails is a test's own showError.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;
    /** Set by a test's own call: the show fails with this error, as a real show that fails does. */
    public AdError showError;

    public static void b(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new RewardedAd()));
    }

    public void c(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void d(Activity activity, OnUserEarnedRewardListener listener) {
        if (showError != null) {
            callback.c(showError);
            return;
        }
        callback.e();
        callback.d();
        listener.d(new RewardItem() {});
        callback.b();
    }
}
