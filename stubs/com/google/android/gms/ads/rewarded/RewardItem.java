// Stand-in for AdMob's RewardItem: the reward a rewarded ad grants (no members are read).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
