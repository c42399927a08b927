package com.dratatec.ownengine.sdk.ads;

import com.google.android.gms.ads.AdRequest;

/**
 * Supplies the AdRequest that AdsManager uses to load rewarded ads; the game activity passes one
 * to AdsManager.Initialize.
 */
public interface AdsBuilderHelper {
    AdRequest buildRequest();
}
