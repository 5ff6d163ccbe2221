/*
 * Drives every ad plug-in once, in order, from a single Robolectric test that shares one activity,
 * set as UnityPlayer's current activity and context. Each section configures a provider with a
 * receiver that prints its messages, requests and shows an ad, then plays the user's actions
 * through static hooks on the ad classes. Work posted to the main looper runs only when idle()
 * drains it. That is why each step that posts is followed by idle() or a polling wait before the
 * next step relies on its result. The polling waits mix draining with short sleeps because the
 * Moloco bridge reports on its own thread.
 */
package com.obvero.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentForm;
import com.inmobi.ads.InMobiInterstitial;
import com.moloco.sdk.adapters.MolocoAdRequestParams;
import com.moloco.sdk.adapters.MolocoAdapterInitializationListener;
import com.moloco.sdk.adapters.MolocoAdapterStatus;
import com.moloco.sdk.adapters.MolocoBannerAdRequestParams;
import com.moloco.sdk.adapters.unity.MolocoCrossPromoUnityBridge;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoAdapterBannerListener;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;
import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.AdUnit;
import com.obvero.bidmachine.BidMachinePublisherSignalSetter;
import com.obvero.digitalturbineadprovider.DigitalTurbineAdProvider;
import com.obvero.googleadprovider.GoogleAdProvider;
import com.obvero.googlecmp.GoogleCMPPlugin;
import com.obvero.googlemediationdebugger.GoogleMediationDebugger;
import com.obvero.inmobi.InMobiPublisherSignalSetter;
import com.obvero.inmobiadprovider.InMobiAdProvider;
import com.obvero.liftoff.LiftoffPublisherSignalSetter;
import com.obvero.liftoffadprovider.LiftoffAdProvider;
import com.obvero.molocoadprovider.MolocoAdProvider;
import com.unity3d.player.UnityPlayer;
import com.vungle.ads.InterstitialAd;

import example.api.geoip.EligibilityServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Does the Unity host's part once: sets the current activity, then calls each plug-in the way the
 * game does, plays the user's taps on the stand-ins, and prints what Unity and the receivers got.
 * UnityPlayer prints every message to Unity as it arrives; receiver lines start with "Receiver".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Runs the tasks queued on the main looper so far. Without this, posted load and show
     * callbacks would never reach Unity or the receivers in this test.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes the game object name, a receiver that prints each message tagged with that name, and
     * "{}" to configure. It returns the same provider so a unit can be requested in one chained
     * expression.
     */
    private static AdProvider configured(AdProvider provider, String gameObject) {
        provider.configure(gameObject, message -> System.out.println("Receiver(" + gameObject + ") " + message), "{}");
        return provider;
    }

    /** What Unity's Moloco bridge listeners hear, printed as it arrives (on the bridge's thread). */
    private static class MolocoUnityListener implements MolocoAdapterInitializationListener, AdLoad.Listener,
            InterstitialAdShowListener, RewardedInterstitialAdShowListener, MolocoAdapterBannerListener {
        /**
         * Copy-on-write list, because hear adds from the bridge's thread while await calls
         * contains from the test thread.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        /**
         * Prints before recording, so the printed order matches the order the events arrived in.
         */
        void hear(String event) {
            System.out.println("Moloco bridge -> Unity: " + event);
            events.add(event);
        }

        /** Runs posted work until the event was heard, for at most ten seconds. */
        void await(String event) throws InterruptedException {
            // Checks for the event before each round: 200 rounds of 50 ms is about ten seconds. On
            // timeout the loop simply returns, so a missing event shows only as an absent printed
            // line.
            for (int i = 0; i < 200 && !events.contains(event); i++) {
                idle();
                Thread.sleep(50);
            }
        }

        /**
         * The status prints as its enum name, so await("init INITIALIZED") matches the INITIALIZED
         * constant.
         */
        public void onAdapterInitializationStatus(MolocoAdapterStatus status) { hear("init " + status); }
        public void onAdLoadSuccess(MolocoAd ad) { hear("loaded"); }
        public void onAdLoadFailed(MolocoAdError error) { hear("load failed: " + error.getDescription()); }
        public void onAdShowSuccess(MolocoAd ad) { hear("shown"); }
        public void onAdShowFailed(MolocoAdError error) { hear("show failed: " + error.getDescription()); }
        public void onAdClicked(MolocoAd ad) { hear("clicked"); }
        public void onAdHidden(MolocoAd ad) { hear("hidden"); }
        public void onUserRewarded(MolocoAd ad) { hear("rewarded"); }
        public void onRewardedVideoStarted(MolocoAd ad) { hear("video started"); }
        public void onRewardedVideoCompleted(MolocoAd ad) { hear("video completed"); }
        public void onAdLoaded(MolocoAd ad, Banner banner) { hear("banner loaded"); }
    }

    /** Runs posted work until Unity got a message containing text, for at most ten seconds. */
    private static void idleUntilMessage(String text) throws InterruptedException {
        // Same bound as await: up to 200 rounds of 50 ms, stopping as soon as any message to Unity
        // contains the text.
        for (int i = 0; i < 200 && UnityPlayer.messages.stream().noneMatch(m -> m.contains(text)); i++) {
            idle();
            Thread.sleep(50);
        }
        // One more drain after the match, so work posted along with the matching message finishes
        // before the caller reads plug-in state.
        idle();
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so it can host the views
        // the plug-ins add.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both statics are set before any plug-in is configured, since the plug-ins take their
        // activity and context from UnityPlayer.
        UnityPlayer.currentActivity = activity;
        UnityPlayer.currentContext = activity;

        System.out.println("--- Google AdMob interstitial");
        AdUnit googleInterstitial = configured(new GoogleAdProvider(), "GoogleAds").getInterstitialAdUnit("ca-app-pub-interstitial");
        // Floor of 2.5; false is passed as logCpmFloor.
        googleInterstitial.requestWithCpmFloor(2.5f, false);
        // Drains the load result before show, so show finds a loaded ad.
        idle();
        googleInterstitial.show();
        idle();
        // The click is played before the close, the order a user produces them in.
        FullScreenAd.playClick();
        FullScreenAd.playClose();

        System.out.println("--- Google AdMob rewarded video");
        AdUnit googleRewarded = configured(new GoogleAdProvider(), "GoogleAds").getRewardedVideoAdUnit("ca-app-pub-rewarded");
        googleRewarded.requestWithCpmFloor(4f, false);
        idle();
        googleRewarded.show();
        idle();
        // The reward of 10 is played before the close, so the reward reaches the receiver while
        // the ad is still on screen.
        RewardedAd.playReward(10);
        FullScreenAd.playClose();

        System.out.println("--- Google consent (the eligibility server answers as for France)");
        // The local eligibility server answers as for "FR". Its check URL goes into a system
        // property before the consent plug-in is initialized.
        EligibilityServer eligibilityServer = EligibilityServer.start("FR");
        System.setProperty("googlecmp.eligibilityUrl", eligibilityServer.baseUrl() + "/check_regulatory_eligibility");
        GoogleCMPPlugin.init(activity);
        // The consent info update finishes asynchronously, so the flags are read only after Unity
        // has been sent the finished message.
        idleUntilMessage("OnRequestConsentInfoUpdateFinished");
        System.out.println("Consent update finished: " + GoogleCMPPlugin.getRequestConsentInfoUpdateFinished()
                + ", consent required: " + GoogleCMPPlugin.getConsentRequired());
        GoogleCMPPlugin.showCMPPopup();
        idle();
        // Answers the form with a TC string; the presentation-finished message is awaited before
        // integration is validated.
        ConsentForm.answer("CPexampleTCString");
        idleUntilMessage("OnFormPresentationFinished");
        System.out.println("Integration valid: " + GoogleCMPPlugin.validateIntegration());
        // The server is stopped only after the consent flow, which used it, has finished.
        eligibilityServer.stop();

        System.out.println("--- Google mediation debugger");
        GoogleMediationDebugger debugger = new GoogleMediationDebugger();
        debugger.setTestDeviceId("TEST-DEVICE-1");
        // Drains whatever setting the test device id posted before the inspector is opened.
        idle();
        debugger.show();
        idle();
        // Prints the value closeAdInspector returns after the debugger was shown and drained.
        System.out.println("Ad inspector open and closed: " + MobileAds.closeAdInspector());

        System.out.println("--- Liftoff interstitial (bidding)");
        AdUnit liftoff = configured(new LiftoffAdProvider(), "LiftoffAds").getInterstitialAdUnit("liftoff-placement");
        // Bidding order: the token is requested and drained first, then the unit is requested with
        // the bid payload.
        liftoff.requestBiddingToken();
        idle();
        liftoff.requestWithBidPayload("liftoff-bid-payload", false);
        idle();
        liftoff.show();
        idle();
        InterstitialAd.userClick();
        InterstitialAd.userClose();

        System.out.println("--- InMobi interstitial");
        AdUnit inMobi = configured(new InMobiAdProvider(), "InMobiAds").getInterstitialAdUnit("1234567890");
        inMobi.requestWithCpmFloor(1.5f, false);
        idle();
        inMobi.show();
        idle();
        InMobiInterstitial.userClick();
        InMobiInterstitial.userClose();

        System.out.println("--- Digital Turbine interstitial (bidding)");
        // The cast gives access to isInitialized, which is printed right after the SDK is
        // initialized with the app id.
        DigitalTurbineAdProvider digitalTurbine = (DigitalTurbineAdProvider) configured(new DigitalTurbineAdProvider(), "DigitalTurbineAds");
        InneractiveAdManager.initialize(activity, "dt-app-id");
        System.out.println("Digital Turbine SDK " + DigitalTurbineAdProvider.getNativeSdkVersion() + " initialized: " + digitalTurbine.isInitialized());
        AdUnit digitalTurbineUnit = digitalTurbine.getInterstitialAdUnit("dt-spot");
        digitalTurbineUnit.requestBiddingToken();
        // Unlike Liftoff, the token and payload requests run back to back, with a single drain
        // after both.
        digitalTurbineUnit.requestWithBidPayload("dt-bid-payload", false);
        idle();
        // Set before show. The click and dismiss that follow act on the controller held in shown,
        // without draining in between.
        InneractiveFullscreenUnitController.impressionCpm = 3;
        digitalTurbineUnit.show();
        InneractiveFullscreenUnitController.shown.click();
        InneractiveFullscreenUnitController.shown.dismiss();

        System.out.println("--- Moloco interstitial through MolocoAdProvider");
        MolocoAdProvider moloco = (MolocoAdProvider) configured(new MolocoAdProvider(), "MolocoAds");
        // The app key is set on the provider before its interstitial unit is requested.
        moloco.setAppKey("moloco-app-key");
        AdUnit molocoUnit = moloco.getInterstitialAdUnit("moloco-interstitial");
        molocoUnit.requestWithCpmFloor(3f, false);
        idle();
        molocoUnit.show();
        idle();
        // Each user action is drained on its own, so the click's callbacks run before the close.
        Moloco.clickShownAd();
        idle();
        Moloco.closeShownAd();
        idle();

        System.out.println("--- Moloco cross-promo Unity bridge");
        // One listener takes every bridge event, so the awaits below match on event names only.
        MolocoUnityListener unity = new MolocoUnityListener();
        MolocoCrossPromoUnityBridge.setLogEnabled(true);
        MolocoCrossPromoUnityBridge.initialize(activity, "moloco-app-key", unity);
        // Each await blocks until the named event is heard, because the bridge answers on another
        // thread rather than within the call.
        unity.await("init INITIALIZED");
        MolocoCrossPromoUnityBridge.loadInterstitialAd(new MolocoAdRequestParams("cross-promo-interstitial", 2f), unity);
        unity.await("loaded");
        MolocoCrossPromoUnityBridge.showInterstitialAd(unity);
        unity.await("shown");
        Moloco.closeShownAd();
        unity.await("hidden");
        // Clearing is needed because the rewarded flow awaits "loaded", "shown" and "hidden"
        // again. Without it those awaits would match the interstitial's events and return at once.
        unity.events.clear();
        MolocoCrossPromoUnityBridge.loadRewardedAd(new MolocoAdRequestParams("cross-promo-rewarded", 5f), unity);
        unity.await("loaded");
        MolocoCrossPromoUnityBridge.showRewardedAd(unity);
        unity.await("shown");
        Moloco.rewardShownAd();
        unity.await("rewarded");
        Moloco.closeShownAd();
        unity.await("hidden");
        // Shows the banner 120 pixels from the top; hiding it and showing it at 300 then moves it.
        MolocoCrossPromoUnityBridge.loadAndShowBannerAd(new MolocoBannerAdRequestParams("cross-promo-banner"), 120, unity);
        unity.await("banner loaded");
        MolocoCrossPromoUnityBridge.hideBannerAd();
        MolocoCrossPromoUnityBridge.showBannerAd(300);
        // Drains the view changes before the bridge is destroyed.
        idle();
        MolocoCrossPromoUnityBridge.destroy();
        // The loaded flag is printed after destroy, which drops the bridge's loaded ads.
        System.out.println("Moloco bridge destroyed, interstitial loaded: " + MolocoCrossPromoUnityBridge.isInterstitialAdLoaded());

        System.out.println("--- Publisher signals");
        // Each setter is a singleton. The print below reads the values back from the SDK classes'
        // static state to show they arrived.
        BidMachinePublisherSignalSetter.getInstance().setExternalUserId("game-center", "player-42");
        LiftoffPublisherSignalSetter.getInstance().setCustomData("level", "12");
        LiftoffPublisherSignalSetter.getInstance().setLast30DaysUserPltvUsd(3.75);
        InMobiPublisherSignalSetter.getInstance().set("sessions", 7);
        InMobiPublisherSignalSetter.getInstance().setUnifiedId("{\"email\": \"hashed-email\"}");
        System.out.println("BidMachine external ids: " + io.bidmachine.BidMachine.targetingParams.externalUserIds.size()
                + ", Liftoff custom data: " + com.vungle.ads.VungleAds.firstPartyData.getCustomData()
                + ", InMobi signals: " + com.inmobi.sdk.InMobiSdk.PublisherSignals.INSTANCE.getPublisherSignals());
    }
}
