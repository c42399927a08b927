/*
 * Loads and shows the game's ads: one static instance, created by Initialize and reached through
 * getInstance, keeps a single rewarded ad, interstitial ads keyed by unit id, and one banner view.
 * Public calls switch to the UI thread with runOnUiThread before touching ad objects or views.
 * Results go back to the game through the native methods, which report rewarded availability, a
 * rewarded ad watched or abandoned, and a closed interstitial. After an ad is closed or fails to
 * show, its unit is requested again, so the rewarded field and each interstitial id hold at most
 * one ad at a time.
 */
package com.dratatec.ownengine.sdk.ads;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

@Keep
public class AdsManager {
    /**
     * Set by Initialize and returned by getInstance; it is null until Initialize runs, and a
     * second Initialize call replaces the earlier instance along with its maps.
     */
    private static AdsManager Instance;

    private AdLoader adLoader;
    private AdView bannerAds;
    /**
     * Set by the reward listener in showRewardedAds, then read and cleared by the dismiss handler
     * in setListener. That handler uses it to choose between onFinishWatchAds and
     * onFailedToCompleteAds.
     */
    private boolean doGiveReward;
    private String lastActiveId;
    private String lastActiveFBId;

    private boolean isBeenShown = false;
    private boolean tryPerformClick = false;
    /**
     * Raised by nativeAdsClicked and lowered by performTheClick; it is public so code outside the
     * class can poll it.
     */
    public boolean pleaseClickMe = false;
    public static float lastTouchPosX;
    public static float lastTouchPosY;
    /**
     * Banner height in the controller's canvas units, computed in putBannerAds; it stays 0 until a
     * banner has been placed.
     */
    private int bannerHeight = 0;
    private boolean scheduledToShow = false;

    /**
     * Mirrors what is pushed through setRewardedAdsLoaded: true once a rewarded ad is stored,
     * false once the reward is earned or the ad is dismissed.
     */
    boolean isRewardedLoaded = false;
    private boolean isFBRewardedLoaded = false;

    /**
     * These native methods are implemented in the engine's native library through JNI and carry
     * every ad result back to the game.
     */
    public native void setRewardedAdsLoaded(boolean isLoaded);
    public native void onFinishWatchAds();
    public native void onFinishInterstitial();
    public native void onFailedToCompleteAds();
    public native void sendAdsIcon(int[][] adsImg);
    public native void setFBRewardedAdsLoaded(boolean isCompleted);

    RewardedAd mRewardedAd = null;
    /**
     * Last unit id passed to loadAd. The dismiss handler reloads this id, so a later loadAd with a
     * different id changes which unit gets refilled.
     */
    String tempAdsId = "";

    AdsBuilderHelper builderHelper;

    private boolean isInitialized;
    private boolean haveFBAds;

    private final String TAG = "RewardedAds";

    /**
     * Must run before getInstance is used, since getInstance otherwise returns null.
     */
    public static void Initialize(OwnActivity activity, AdsBuilderHelper adsBuilderHelper, String appIdAdmob, boolean haveFBAds){
        Instance = new AdsManager(activity, adsBuilderHelper, appIdAdmob, haveFBAds);
    }

    /**
     * Ready interstitial ads keyed by unit id. An entry exists from a successful load until the ad
     * is closed or fails to show, and that entry is what makes loadInterstitialAds skip a unit.
     */
    HashMap<String, InterstitialAd> interstitialAds;
    /**
     * Readiness per unit id, kept apart from interstitialAds: after the e() handler runs, the flag
     * is false while the ad object stays in interstitialAds.
     */
    HashMap<String, Boolean> isLoadedInterstitialAds;
    private HashMap<String, Boolean> isLoadedInterstitialAdsFB;
    OwnActivity activity;
    private AdsManager(OwnActivity activity, AdsBuilderHelper builderHelper, String appIdAdmob, boolean haveFBAds){
        this.haveFBAds = haveFBAds;
        this.builderHelper = builderHelper;
        interstitialAds = new HashMap<>();
        isLoadedInterstitialAds = new HashMap<>();
        isLoadedInterstitialAdsFB = new HashMap<>();

        this.activity = activity;

        isInitialized = false;

        try{
            isInitialized = true;
        }catch (NoClassDefFoundError e){
        }catch (Exception e){
        }
    }

    /**
     * Builds an anchored banner size from the screen's width and height in dp.
     */
    private AdSize getAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp, truncated; for example, 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        Context context = this.activity;

        // Screen height in dp, or -1 when it can't be read
        Resources resources;
        DisplayMetrics displayMetrics;
        int screenHeight;
        if (context != null && (resources = (context.getApplicationContext() != null
                ? context.getApplicationContext() : context).getResources()) != null
                && (displayMetrics = resources.getDisplayMetrics()) != null && resources.getConfiguration() != null) {
            // For example, 2340 px at density 2.625 rounds to 891 dp.
            screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            screenHeight = -1;
        }

        AdSize adSize;
        if (screenHeight == -1) {
            // Fixed size constant used when the screen height is unknown.
            adSize = AdSize.q;
        } else {
            // Anchored adaptive height: no more than 15% of the screen (at most 90dp), at least 50dp
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15f));
            int adHeight;
            // Width tiers pick the height: the widest scale a 728x90 ratio, middle widths scale
            // 468x60, narrow ones scale 320x50, and fixed heights fill the gaps between tiers. For
            // example, 411 dp falls to the last tier: round(411 / 320 * 50) = 64.
            if (adWidth > 655) {
                adHeight = Math.round(adWidth / 728.0f * 90.0f);
            } else if (adWidth > 632) {
                adHeight = 81;
            } else if (adWidth > 526) {
                adHeight = Math.round(adWidth / 468.0f * 60.0f);
            } else if (adWidth > 432) {
                adHeight = 68;
            } else {
                adHeight = Math.round(adWidth / 320.0f * 50.0f);
            }
            // The 50 dp floor wins over the cap: on a 300 dp-high screen maxHeight is 45, yet the
            // result is 50. With 891 dp of height and 411 dp of width, maxHeight is 90 and 64
            // stays as it is.
            adHeight = Math.max(Math.min(adHeight, maxHeight), 50);
            adSize = new AdSize(adWidth, adHeight);
        }
        adSize.d = true;
        return adSize;
    }
    public static AdsManager getInstance(){
        return Instance;
    }

    public int getBannerHeight(){return bannerHeight;}

    public void hideBanner(){
        // INVISIBLE rather than GONE keeps the view's layout space; a call before putBannerAds
        // does nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null)
                    bannerAds.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * An id with no entry gives false.
     */
    public boolean isInterstitialFBLoaded(String AdsId){
        if(isLoadedInterstitialAdsFB.containsKey(AdsId)){
            return isLoadedInterstitialAdsFB.get(AdsId);
        }else{
            return false;
        }
    }
    /**
     * An id never loaded returns false; a value of false means its ad was cleared by the e()
     * callback or failed to show (c()).
     */
    public boolean isInterstitialLoaded(String AdsId){
        if(isLoadedInterstitialAds.containsKey(AdsId)){
            return isLoadedInterstitialAds.get(AdsId);
        }else{
            return false;
        }
    }

    public boolean isRewardedLoaded(){
        return isRewardedLoaded;
    }

    public void loadAd(final String adsId){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recorded before the request so the dismiss handler reloads this same unit.
                tempAdsId = adsId;

                AdRequest adRequest;
                if(builderHelper != null){
                    adRequest = builderHelper.buildRequest();
                }else{
                    adRequest = new AdRequest(new AdRequest.Builder());
                }

                RewardedAd.b(activity, adsId,
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void a(@NonNull LoadAdError loadAdError) {
                                // This handler drops the ad and requests the same unit again at
                                // once, with no delay and no retry count, so a unit that keeps
                                // failing keeps requesting.
                                Log.d(TAG, loadAdError.b);
                                mRewardedAd = null;

                                loadAd(adsId);
                            }

                            @Override
                            public void b(@NonNull RewardedAd rewardedAd) {
                                mRewardedAd = rewardedAd;
                                // setListener needs mRewardedAd set, so the assignment comes
                                // first; the native side is told the ad is ready only after that.
                                setListener();

                                isRewardedLoaded = true;
                                setRewardedAdsLoaded(true);

                                Log.d(TAG, "Ad was loaded.");
                            }
                        });
            }
        });
    }

    public void loadAdFB(final String adsId){ }
    public void loadInterstitialAds(final String adsId){
        // Only a stored ad blocks a new load. A request still in flight leaves no entry, so a
        // second call before it finishes starts another load for the same id.
        if(interstitialAds.containsKey(adsId)){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                InterstitialAd.b(activity,adsId, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void b(@NonNull final InterstitialAd interstitialAd) {
                                // A stored ad overwrites any earlier one for its id and marks that
                                // id ready.
                                interstitialAds.put(adsId, interstitialAd);
                                isLoadedInterstitialAds.remove(adsId);
                                isLoadedInterstitialAds.put(adsId, true);

                                interstitialAd.c(new FullScreenContentCallback() {
                                    @Override
                                    public void b() {
                                        // The entry must be removed before calling
                                        // loadInterstitialAds, which returns early for an id still
                                        // in the map; the native side is told only after the
                                        // reload is queued.
                                        interstitialAds.remove(adsId);
                                        loadInterstitialAds(adsId);
                                        onFinishInterstitial();
                                    }

                                    @Override public void a() {
                                        if(AnalyticsManager.isInitialized())
                                            AnalyticsManager.getInstance().logAdClickEvent("Interstitial");
                                    }
                                    @Override public void e() {
                                        // Only the flag is cleared here. The ad object stays in
                                        // interstitialAds, so tryShowAds, which does not check the
                                        // flag, can still pick it.
                                        isLoadedInterstitialAds.remove(adsId);
                                        isLoadedInterstitialAds.put(adsId, false);
                                    }
                                    @Override public void c(@NonNull AdError adError) {
                                        // An ad that failed to show is dropped and its unit loaded
                                        // again, as after a close.
                                        isLoadedInterstitialAds.put(adsId, false);
                                        interstitialAds.remove(adsId);
                                        loadInterstitialAds(adsId);
                                    }
                                    @Override public void d() {
                                        if(AnalyticsManager.isInitialized())
                                            AnalyticsManager.getInstance().logAdImpressionEvent("Interstitial");
                                    }
                                });
                            }
                            // This handler leaves no entry and changes no flag, and nothing here
                            // schedules another attempt.
                            @Override
                            public void a(@NonNull LoadAdError loadAdError) { }
                        });
            }
        });
    }

    public void loadInterstitialAdsFB(final String adsId){ }

    public void nativeAdsClicked(){
        pleaseClickMe = true;
    }

    public void performTheClick(){
        pleaseClickMe = false;
    }

    public void putBannerAds(final String adsId){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each call builds a fresh AdView and replaces the field, so later show and
                    // hide calls act on the newest banner.
                    bannerAds = new AdView(activity);
                    bannerAds.setAdSize(getAdSize());
                    bannerAds.setAdUnitId(adsId);
                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                    bannerAds.a(adRequest);

                    bannerHeight = bannerAds.getAdSize().a(activity);
                    // Rescales the height by gethCanvas() over getHeightScreen(). For example, 168
                    // with a 2340 screen and a 1920 canvas gives 137 after truncation.
                    bannerHeight = (int) (bannerHeight * 1f / activity.getHeightScreen() * OwnGameController.Instance.gethCanvas());
                    OwnGameController.Instance.addBanner(bannerAds);

                    // The banner is added hidden and stays that way until a showBanner call; any
                    // error thrown in this block is caught and ignored.
                    bannerAds.setVisibility(View.INVISIBLE);
                }catch (NoClassDefFoundError e){
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * Requires mRewardedAd to be non-null; it is called right after the ad is stored.
     */
    public void setListener(){
        mRewardedAd.c(new FullScreenContentCallback() {
            @Override
            public void b() {
                Log.d(TAG, "Ad was dismissed.");
                // Clears the ad and its ready state, then reloads tempAdsId, then tells the native
                // side whether the reward was earned.
                mRewardedAd = null;

                isRewardedLoaded = false;
                setRewardedAdsLoaded(false);

                loadAd(tempAdsId);

                // doGiveReward is reset after onFinishWatchAds so the next dismissal starts out
                // unrewarded.
                if(doGiveReward){
                    onFinishWatchAds();
                    doGiveReward = false;
                }else{
                    onFailedToCompleteAds();
                }
            }

            @Override
            public void c(@NonNull AdError adError) {
                Log.d(TAG, "Ad failed to show.");
                // Ends like an ad closed before its reward: dropped, reloaded, no reward reported.
                b();
            }

            @Override
            public void e() {
                    Log.d(TAG, "Ad was shown.");
                }
        });
    }

    public void showBannerOnBot(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bannerAds.setLayoutParams(params);
                    bannerAds.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * The parameter shadows the bannerHeight field and is given in canvas units.
     */
    public void showBannerOnBot(final int bannerHeight){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The two minus signs cancel, so the bottom margin is (gethCanvas() -
                    // bannerHeight) * getHeightScreen() / gethCanvas() in pixels. For example, a
                    // 1920 canvas, height 1800 and a 2340 screen give 146.
                    params.setMargins(0,	0, 0, (int)(-1.0f * -(OwnGameController.Instance.gethCanvas() - bannerHeight) *activity.getHeightScreen() / OwnGameController.Instance.gethCanvas() * 1f));
                    bannerAds.setLayoutParams(params);
                    bannerAds.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    public void showBannerOnTop(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    bannerAds.setLayoutParams(params);
                    bannerAds.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void showRewardedAds(final String adsId){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no stored ad the call only logs a message.
                if (mRewardedAd != null) {
                    mRewardedAd.d(activity, new OnUserEarnedRewardListener() {
                        // Marks the reward as earned and the ad as unavailable; the dismiss
                        // handler later turns doGiveReward into onFinishWatchAds.
                        @Override
                        public void d(@NonNull RewardItem rewardItem) {
                            Log.d(TAG, "The user earned the reward.");

                            isRewardedLoaded = false;
                            doGiveReward = true;

                            setRewardedAdsLoaded(false);
                        }
                    });
                } else {
                    Log.d(TAG, "The rewarded ad wasn't ready yet.");
                }
            }
        });
    }

    public void showRewardedAdsFB(String adsId){
    }

    public void tryShowAds(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Shows the first non-null entry and stops. HashMap iteration order is
                    // unspecified, so which unit gets shown is not fixed, and the readiness flags
                    // are not checked.
                    for (Map.Entry<String, InterstitialAd> entry : interstitialAds.entrySet()){
                        if(entry.getValue() == null){
                            continue;
                        }
                        entry.getValue().e(activity);
                        break;
                    }

                }catch (NoClassDefFoundError e){
                }catch (Exception e){
                }
            }
        });
    }

    public void tryShowAdsFB(final String adsId){
    }

    public void tryShowAds(final String adsId){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // A missing or null entry returns quietly, and any error thrown while showing
                    // is caught and ignored.
                    if(!interstitialAds.containsKey(adsId)){
                        return;
                    }

                    if(interstitialAds.get(adsId) == null){
                        return;
                    }

                    interstitialAds.get(adsId).e(activity);
                }catch (NoClassDefFoundError e){
                }catch (Exception e){
                }
            }
        });
    }

    public void addFBRewardedVideoAd(String fbId){}
}
