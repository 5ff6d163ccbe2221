/*
 * Tests the Moloco Unity bridge under Robolectric against a recorder that tags each event with the
 * thread it arrived on. Every await therefore also checks that the event came on the MolocoUnity
 * thread. setUp destroys the bridge before each test, so initialization and loaded ads from one
 * test don't carry into the next. The tests cover the initialize, interstitial, rewarded and
 * banner flows, along with the failure paths: an empty key, loads before initialize, shows with
 * nothing loaded and overlapping banner loads.
 */
package com.moloco.sdk.adapters.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.moloco.sdk.adapters.MolocoAdRequestParams;
import com.moloco.sdk.adapters.MolocoAdapterInitializationListener;
import com.moloco.sdk.adapters.MolocoAdapterStatus;
import com.moloco.sdk.adapters.MolocoBannerAdRequestParams;
import com.moloco.sdk.internal.MolocoLogger;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoAdapterBannerListener;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MolocoCrossPromoUnityBridgeTest {
    /** Records what Unity's listeners hear, as "event:detail@thread". */
    static class Recorder implements MolocoAdapterInitializationListener, AdLoad.Listener,
            InterstitialAdShowListener, RewardedInterstitialAdShowListener, MolocoAdapterBannerListener {
        /**
         * Copy-on-write list, because the bridge thread adds while the test thread reads and
         * compares.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Volatile, because onAdLoaded writes it on the bridge thread and the test reads it on its
         * own.
         */
        volatile Banner banner;

        /**
         * An event looks like "shown@MolocoUnity": the event text, "@" and the current thread's
         * name.
         */
        void add(String event) { events.add(event + "@" + Thread.currentThread().getName()); }
        public void onAdapterInitializationStatus(MolocoAdapterStatus status) { add("init:" + status); }
        public void onAdLoadSuccess(MolocoAd ad) { add("loaded:" + ad.getCreativeId()); }
        public void onAdLoadFailed(MolocoAdError error) { add("loadFailed:" + error.getErrorType() + ":" + error.getDescription()); }
        public void onAdShowSuccess(MolocoAd ad) { add("shown"); }
        public void onAdShowFailed(MolocoAdError error) { add("showFailed:" + error.getErrorType()); }
        public void onAdClicked(MolocoAd ad) { add("clicked"); }
        public void onAdHidden(MolocoAd ad) { add("hidden"); }
        public void onUserRewarded(MolocoAd ad) { add("rewarded"); }
        public void onRewardedVideoStarted(MolocoAd ad) { add("started"); }
        public void onRewardedVideoCompleted(MolocoAd ad) { add("completed"); }
        /**
         * The banner is stored before the event is added. Once await sees "bannerLoaded", the
         * field is already set.
         */
        public void onAdLoaded(MolocoAd ad, Banner view) { banner = view; add("bannerLoaded:" + ad.getCreativeId()); }
    }

    private final Recorder unity = new Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge is static, so it is reset here and each test starts uninitialized.
        MolocoCrossPromoUnityBridge.destroy();
    }

    /** Runs posted work until Unity has heard the event on the bridge's thread. */
    private void await(String event) throws InterruptedException {
        // At most 300 rounds of 10 ms. The assertion after the loop turns a timeout into a failure
        // that lists every event heard.
        for (int i = 0; i < 300 && !unity.events.contains(event + "@MolocoUnity"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(event + " not in " + unity.events, unity.events.contains(event + "@MolocoUnity"));
    }

    private void initialize() throws InterruptedException {
        MolocoCrossPromoUnityBridge.initialize(activity, "key", unity);
        await("init:INITIALIZED");
    }

    @Test
    public void initializeReportsStatusAndSwitchesLogs() throws InterruptedException {
        initialize();
        unity.events.clear();
        MolocoCrossPromoUnityBridge.initialize(activity, "key", unity);
        await("init:INITIALIZED");
        MolocoCrossPromoUnityBridge.setLogEnabled(true);
        assertTrue(MolocoLogger.INSTANCE.isEnabled());
    }

    @Test
    public void interstitialLoadsAndShows() throws InterruptedException {
        initialize();
        MolocoCrossPromoUnityBridge.loadInterstitialAd(new MolocoAdRequestParams("i", 1f), unity);
        // The expected creative id is "crp-" followed by the ad unit id, so unit "i" gives
        // "loaded:crp-i".
        await("loaded:crp-i");
        assertTrue(MolocoCrossPromoUnityBridge.isInterstitialAdLoaded());
        MolocoCrossPromoUnityBridge.showInterstitialAd(unity);
        await("shown");
        Moloco.clickShownAd();
        await("clicked");
        Moloco.closeShownAd();
        await("hidden");
        // Once the shown ad is closed it no longer counts as loaded.
        assertFalse(MolocoCrossPromoUnityBridge.isInterstitialAdLoaded());
    }

    @Test
    public void rewardedLoadsShowsAndRewards() throws InterruptedException {
        initialize();
        MolocoCrossPromoUnityBridge.loadRewardedAd(new MolocoAdRequestParams("r", 1f), unity);
        await("loaded:crp-r");
        assertTrue(MolocoCrossPromoUnityBridge.isRewardedAdLoaded());
        MolocoCrossPromoUnityBridge.showRewardedAd(unity);
        await("shown");
        Moloco.rewardShownAd();
        await("rewarded");
        Moloco.closeShownAd();
        await("hidden");
        // As with the interstitial, closing the rewarded ad leaves nothing loaded.
        assertFalse(MolocoCrossPromoUnityBridge.isRewardedAdLoaded());
    }

    @Test
    public void bannerShowsAtYHidesAndMoves() throws InterruptedException {
        initialize();
        MolocoCrossPromoUnityBridge.loadAndShowBannerAd(new MolocoBannerAdRequestParams("b"), 120, unity);
        await("bannerLoaded:crp-b");
        Banner banner = unity.banner;
        // The banner's root view is the activity's decor view, which proves it was attached to the
        // activity's window.
        assertSame(activity.getWindow().getDecorView(), banner.getRootView());
        assertEquals(120f, banner.getY(), 0f);
        assertEquals(View.VISIBLE, banner.getVisibility());
        MolocoCrossPromoUnityBridge.hideBannerAd();
        // Checked without draining: runOnUiThread runs at once when called on the UI thread, which
        // the test thread is here.
        assertEquals(View.GONE, banner.getVisibility());
        MolocoCrossPromoUnityBridge.showBannerAd(300);
        assertEquals(300f, banner.getY(), 0f);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The click reaches Unity through the bridge, so it is awaited like the other events.
        banner.performClick();
        await("clicked");
    }

    @Test
    public void emptyKeyReportsFailed() throws InterruptedException {
        MolocoCrossPromoUnityBridge.initialize(activity, "", unity);
        // An empty app key must end in a FAILED status report.
        await("init:FAILED");
    }

    @Test
    public void loadsBeforeInitializeReportSdkNotInitialized() throws InterruptedException {
        // No initialize before these loads. Each of the three kinds must fail with the same
        // SDK-not-initialized error, the rewarded one included.
        MolocoCrossPromoUnityBridge.loadInterstitialAd(new MolocoAdRequestParams("i", 1f), unity);
        MolocoCrossPromoUnityBridge.loadRewardedAd(new MolocoAdRequestParams("r", 1f), unity);
        MolocoCrossPromoUnityBridge.loadAndShowBannerAd(new MolocoBannerAdRequestParams("b"), 0, unity);
        String failed = "loadFailed:AD_LOAD_FAILED_SDK_NOT_INIT:Moloco SDK is not initialized@MolocoUnity";
        // Waits without draining the main looper, so all three reports must arrive on their own.
        for (int i = 0; i < 300 && unity.events.size() < 3; i++) Thread.sleep(10);
        // Comparing the whole list checks the count and the thread, and rules out any other event.
        assertEquals(List.of(failed, failed, failed), unity.events);
    }

    @Test
    public void showsWithNothingLoadedReportNotLoaded() throws InterruptedException {
        initialize();
        unity.events.clear();
        MolocoCrossPromoUnityBridge.showInterstitialAd(unity);
        MolocoCrossPromoUnityBridge.showRewardedAd(unity);
        await("showFailed:AD_SHOW_ERROR_NOT_LOADED");
        for (int i = 0; i < 300 && unity.events.size() < 2; i++) Thread.sleep(10);
        assertEquals(2, unity.events.size());
        // Both shows report the same event on the same thread, since interstitial and rewarded
        // share the not-loaded error type.
        assertEquals(unity.events.get(0), unity.events.get(1));
    }

    @Test
    public void secondBannerLoadWhileLoadingFails() throws InterruptedException {
        initialize();
        MolocoCrossPromoUnityBridge.loadAndShowBannerAd(new MolocoBannerAdRequestParams("b"), 0, unity);
        // Started while the first banner is still in flight, so it is refused. The first load must
        // still complete afterwards.
        MolocoCrossPromoUnityBridge.loadAndShowBannerAd(new MolocoBannerAdRequestParams("b2"), 0, unity);
        await("loadFailed:AD_LOAD_FAILED:Banner ad is already loading");
        await("bannerLoaded:crp-b");
    }
}
