// Stand-in for AdMob's InterstitialAdLoadCallback: a(LoadAdError) on failure, b(InterstitialAd)
// on load.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void a(LoadAdError loadAdError) {
    }

    public void b(InterstitialAd interstitialAd) {
    }
}
