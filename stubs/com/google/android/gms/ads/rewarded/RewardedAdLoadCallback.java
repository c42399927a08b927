// Stand-in for AdMob's RewardedAdLoadCallback: a(LoadAdError) on failure, b(RewardedAd) on load.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void a(LoadAdError loadAdError) {
    }

    public void b(RewardedAd rewardedAd) {
    }
}
