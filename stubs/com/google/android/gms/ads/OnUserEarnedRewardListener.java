// Stand-in for AdMob's OnUserEarnedRewardListener; d is the obfuscated onUserEarnedReward.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void d(RewardItem rewardItem);
}
