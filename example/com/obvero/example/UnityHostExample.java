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
import com.unity3d.player.UnityPlayer;
import com.vungle.ads.InterstitialAd;

import example.api.geoip.EligibilityServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the Unity host's part once: sets the current activity, then calls each plug-in the way the
 * game does, plays the user's taps on the stand-ins, and prints what Unity and the receivers got.
 * UnityPlayer prints every message to Unity as it arrives; receiver lines start with "Receiver".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdProvider configured(AdProvider provider, String gameObject) {
        provider.configure(gameObject, message -> System.out.println("Receiver(" + gameObject + ") " + message), "{}");
        return provider;
    }

    /** Runs posted work until Unity got a message containing text, for at most ten seconds. */
    private static void idleUntilMessage(String text) throws InterruptedException {
        for (int i = 0; i < 200 && UnityPlayer.messages.stream().noneMatch(m -> m.contains(text)); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.currentContext = activity;

        System.out.println("--- Google AdMob interstitial");
        AdUnit googleInterstitial = configured(new GoogleAdProvider(), "GoogleAds").getInterstitialAdUnit("ca-app-pub-interstitial");
        googleInterstitial.requestWithCpmFloor(2.5f, false);
        idle();
        googleInterstitial.show();
        idle();
        FullScreenAd.playClick();
        FullScreenAd.playClose();

        System.out.println("--- Google AdMob rewarded video");
        AdUnit googleRewarded = configured(new GoogleAdProvider(), "GoogleAds").getRewardedVideoAdUnit("ca-app-pub-rewarded");
        googleRewarded.requestWithCpmFloor(4f, false);
        idle();
        googleRewarded.show();
        idle();
        RewardedAd.playReward(10);
        FullScreenAd.playClose();

        System.out.println("--- Google consent (the eligibility server answers as for France)");
        EligibilityServer eligibilityServer = EligibilityServer.start("FR");
        System.setProperty("googlecmp.eligibilityUrl", eligibilityServer.baseUrl() + "/check_regulatory_eligibility");
        GoogleCMPPlugin.init(activity);
        idleUntilMessage("OnRequestConsentInfoUpdateFinished");
        System.out.println("Consent update finished: " + GoogleCMPPlugin.getRequestConsentInfoUpdateFinished()
                + ", consent required: " + GoogleCMPPlugin.getConsentRequired());
        GoogleCMPPlugin.showCMPPopup();
        idle();
        ConsentForm.answer("CPexampleTCString");
        idleUntilMessage("OnFormPresentationFinished");
        System.out.println("Integration valid: " + GoogleCMPPlugin.validateIntegration());
        eligibilityServer.stop();

        System.out.println("--- Google mediation debugger");
        GoogleMediationDebugger debugger = new GoogleMediationDebugger();
        debugger.setTestDeviceId("TEST-DEVICE-1");
        idle();
        debugger.show();
        idle();
        System.out.println("Ad inspector open and closed: " + MobileAds.closeAdInspector());

        System.out.println("--- Liftoff interstitial (bidding)");
        AdUnit liftoff = configured(new LiftoffAdProvider(), "LiftoffAds").getInterstitialAdUnit("liftoff-placement");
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
        DigitalTurbineAdProvider digitalTurbine = (DigitalTurbineAdProvider) configured(new DigitalTurbineAdProvider(), "DigitalTurbineAds");
        InneractiveAdManager.initialize(activity, "dt-app-id");
        System.out.println("Digital Turbine SDK " + DigitalTurbineAdProvider.getNativeSdkVersion() + " initialized: " + digitalTurbine.isInitialized());
        AdUnit digitalTurbineUnit = digitalTurbine.getInterstitialAdUnit("dt-spot");
        digitalTurbineUnit.requestBiddingToken();
        digitalTurbineUnit.requestWithBidPayload("dt-bid-payload", false);
        idle();
        digitalTurbineUnit.show();
        InneractiveFullscreenUnitController.shown.click();
        InneractiveFullscreenUnitController.shown.dismiss();

        System.out.println("--- Publisher signals");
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
