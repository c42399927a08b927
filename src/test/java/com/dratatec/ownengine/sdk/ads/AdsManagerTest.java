/*
 * These tests exercise AdsManager after NativeShadows.launch() has started the game activity. They
 * call its load, show and banner methods as native code would. The NativeAds shadow replaces the
 * four methods that report back to native code, recording each call as a string in a static list
 * that is cleared before every test. Ad loads complete only when the main looper idles, so tests
 * check state both before and after idle(). The tests cover the rewarded flow, show failures,
 * interstitials shown by id or by any loaded one, and banner placement in pixels and canvas units.
 */
package com.dratatec.ownengine.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratatec.pocongoutbreak.NativeShadows;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.pocongoutbreak.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ads as native code drives them after MainActivity started AdsManager, on the AdMob stand-ins
 * (loads arrive on the main looper; a show runs shown, reward for a rewarded ad, dismissed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsManagerTest.NativeAds.class)
public class AdsManagerTest {

    /** What reached native code. */
    @Implements(AdsManager.class)
    public static class NativeAds {
        /**
         * Static because Robolectric creates the shadow instances itself. launch() clears it, so
         * each test starts from an empty list.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void setRewardedAdsLoaded(boolean isLoaded) {
            calls.add("loaded " + isLoaded);
        }

        @Implementation
        protected void onFinishWatchAds() {
            calls.add("reward");
        }

        @Implementation
        protected void onFailedToCompleteAds() {
            calls.add("no reward");
        }

        @Implementation
        protected void onFinishInterstitial() {
            calls.add("interstitial done");
        }
    }

    AdsManager ads;

    @Before
    public void launch() throws Exception {
        NativeAds.calls.clear();
        // Starting the activity first sets up AdsManager, so getInstance() returns the instance
        // the game would use.
        NativeShadows.launch();
        ads = AdsManager.getInstance();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the next test class a first launch. */
    @After
    public void leave() throws Exception {
        // Undoes the launch so the next test class starts fresh.
        NativeShadows.reset();
    }

    @Test
    public void watchedRewardedAdReportsTheRewardAndReloads() {
        ads.loadAd("rewarded-1");
        // loadAd returns before the ad is ready; it arrives only when the looper idles.
        assertFalse("the ad arrives later", ads.isRewardedLoaded());
        idle();
        assertTrue(ads.isRewardedLoaded());
        assertEquals(Arrays.asList("loaded true"), NativeAds.calls);

        // Showing first reports the ad as no longer loaded (the second recorded call) and ends
        // with the reward, never with "no reward".
        ads.showRewardedAds("rewarded-1");
        assertEquals("loaded false", NativeAds.calls.get(1));
        assertEquals("reward", NativeAds.calls.get(NativeAds.calls.size() - 1));
        assertFalse(NativeAds.calls.contains("no reward"));
        assertFalse(ads.isRewardedLoaded());

        NativeAds.calls.clear();
        // A shown ad triggers a new load, which completes on idle.
        idle();
        assertTrue("a new ad is loaded", ads.isRewardedLoaded());
        assertEquals(Arrays.asList("loaded true"), NativeAds.calls);

        // The next ad starts without the earlier reward: closed early, it earns nothing.
        NativeAds.calls.clear();
        ads.mRewardedAd.getFullScreenContentCallback().b();
        // This ad earned no reward, so only "loaded false" and "no reward" are reported. The
        // earlier ad's reward does not carry over.
        assertEquals(Arrays.asList("loaded false", "no reward"), NativeAds.calls);
    }

    @Test
    public void rewardedAdClosedEarlyOrMissingGivesNoReward() {
        // With nothing loaded, showing records nothing.
        ads.showRewardedAds("rewarded-1");
        assertTrue("nothing shown, nothing reported", NativeAds.calls.isEmpty());

        ads.loadAd("rewarded-1");
        idle();
        NativeAds.calls.clear();
        // The player closes the ad before the reward is earned.
        ads.mRewardedAd.getFullScreenContentCallback().e();
        ads.mRewardedAd.getFullScreenContentCallback().b();
        // The ad is reported unloaded with no reward, and mRewardedAd is cleared so the next idle
        // can load a fresh one.
        assertEquals(Arrays.asList("loaded false", "no reward"), NativeAds.calls);
        assertNull(ads.mRewardedAd);
        idle();
        assertTrue("the ad reloads", ads.isRewardedLoaded());
    }

    @Test
    public void adsThatFailToShowAreDroppedAndReloaded() {
        ads.loadAd("rewarded-1");
        ads.loadInterstitialAds("inter-1");
        idle();
        NativeAds.calls.clear();
        // Setting showError makes the show fail. The failure is reported like an early close and
        // the ad is dropped.
        ads.mRewardedAd.showError = new AdError("not ready");
        ads.showRewardedAds("rewarded-1");
        assertEquals(Arrays.asList("loaded false", "no reward"), NativeAds.calls);
        assertNull(ads.mRewardedAd);

        // A failed interstitial is dropped without any call to native code, as the final list
        // shows.
        ads.interstitialAds.get("inter-1").showError = new AdError("not ready");
        ads.tryShowAds("inter-1");
        assertFalse(ads.isInterstitialLoaded("inter-1"));
        idle();
        assertTrue("both reload", ads.isRewardedLoaded() && ads.isInterstitialLoaded("inter-1"));
        ads.tryShowAds("inter-1");
        // The list holds the rewarded failure, the rewarded reload and one finished interstitial.
        // The interstitial failure added nothing.
        assertEquals(Arrays.asList("loaded false", "no reward", "loaded true", "interstitial done"), NativeAds.calls);
    }

    @Test
    public void interstitialShowsByIdOrAnyAndReloads() {
        assertFalse(ads.isInterstitialLoaded("inter-1"));
        ads.loadInterstitialAds("inter-1");
        idle();
        assertTrue(ads.isInterstitialLoaded("inter-1"));

        // An id with no loaded interstitial shows nothing.
        ads.tryShowAds("other");
        assertTrue("an unknown id shows nothing", NativeAds.calls.isEmpty());

        ads.tryShowAds("inter-1");
        assertEquals(Arrays.asList("interstitial done"), NativeAds.calls);
        assertFalse("shown, so no longer loaded", ads.isInterstitialLoaded("inter-1"));
        idle();
        assertTrue("reloaded", ads.isInterstitialLoaded("inter-1"));

        // Without an id, any loaded interstitial is shown; here inter-1 is the only one.
        ads.tryShowAds();
        assertEquals(Arrays.asList("interstitial done", "interstitial done"), NativeAds.calls);
        idle();
        assertTrue(ads.isInterstitialLoaded("inter-1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerIsAddedHiddenAndPlacedOnRequest() {
        ads.putBannerAds("banner-1");
        RelativeLayout wrapper = (RelativeLayout) OwnGameController.Instance.getWrapper();
        AdView banner = null;
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            if (wrapper.getChildAt(i) instanceof AdView) {
                banner = (AdView) wrapper.getChildAt(i);
            }
        }
        assertNotNull("the banner is on the game's wrapper", banner);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // 360 dp wide gives an adaptive banner 56 dp (168 px) high, stated in canvas units.
        MainActivity activity = MainActivity.mainActivity;
        int hCanvas = OwnGameController.Instance.gethCanvas();
        int screen = activity.getHeightScreen();
        // The pixel height is turned into canvas units with float division and then truncated. For
        // example, a 1920-pixel screen with hCanvas 480 gives (int) (168 / 1920 * 480) = 42.
        assertEquals((int) (168f / screen * hCanvas), ads.getBannerHeight());

        ads.showBannerOnBot();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner lies over the game view, which still fills the whole screen height, and the
        // banner's bottom sits at the screen's bottom edge.
        assertEquals("the game view fills the screen", screen, wrapper.getHeight());
        assertEquals(1080 + "x" + 168, banner.getWidth() + "x" + banner.getHeight());
        assertEquals(screen, banner.getBottom());

        ads.hideBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());

        ads.showBannerOnBot(100);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The canvas y is scaled to pixels by screen / hCanvas. For example, with hCanvas 480 on a
        // 1920-pixel screen, canvas y 100 puts the bottom at 400 pixels, checked to within one
        // pixel.
        assertEquals("bottom edge at canvas y 100", 100f * screen / hCanvas, banner.getBottom(), 1f);

        ads.showBannerOnTop();
        idle();
        // On top, the banner spans pixels 0 to 168.
        assertEquals(0, banner.getTop());
        assertEquals(168, banner.getBottom());
    }
}
