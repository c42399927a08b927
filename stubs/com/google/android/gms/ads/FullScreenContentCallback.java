// Stand-in for AdMob's FullScreenContentCallback. The code overrides it under the obfuscated
// names (a clicked, b dismissed, c failed to show, d impression, e shown) and under the plain
// onAd* names; the stand-in ads call the obfuscated ones, which by default pass to the plain ones.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void a() {
        onAdClicked();
    }

    public void b() {
        onAdDismissedFullScreenContent();
    }

    public void c(AdError adError) {
        onAdFailedToShowFullScreenContent(adError);
    }

    public void d() {
        onAdImpression();
    }

    public void e() {
        onAdShowedFullScreenContent();
    }

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
