/*
 * Loads and shows one AdMob interstitial for a single ad unit id, and reports each lifecycle step
 * to the GoogleAdProvider passed in. requestWithCpmFloor drops any held ad and then, on the Unity
 * activity's UI thread, builds a request that carries the floor and calls InterstitialAd.load. The
 * load callback stores the ad, fills the inherited networkName, creativeId and revenue fields, and
 * attaches paid and full-screen listeners that forward events to the provider. show refuses an ad
 * that is missing or more than an hour old; otherwise it shows the ad on the UI thread.
 */
package com.obvero.googleadprovider;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obvero.adprovider.InterstitialAdUnit;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

public class GoogleInterstitialAdUnit extends InterstitialAdUnit {

    private final GoogleAdProvider adProvider;

    /**
     * Null means no usable ad. It is set only in onAdLoaded and cleared at the start of each new
     * request.
     */
    private InterstitialAd interstitialAd;
    /**
     * Wall-clock time of the last successful load, which isExpired uses. It is reset to 0 together
     * with the ad.
     */
    private long loadedAtMs;

    public GoogleInterstitialAdUnit(
        final GoogleAdProvider adProvider,
        final String adUnitId
    ) {
        super(adUnitId);

        this.adProvider = adProvider;

        // Placeholder values, reported until a load replaces them with data from the ad's
        // response.
        this.networkName = "Google AdMob";
        this.creativeId = "";
        this.revenue = 0f;
    }


    @Override
    public boolean isExpired() {
        // The limit is 60 * 60 * 1000 = 3,600,000 ms, one hour; this fits easily in an int. An ad
        // loaded at t and checked at t + 3,600,001 ms counts as expired. A null ad counts as
        // expired whatever loadedAtMs holds.
        return interstitialAd == null || System.currentTimeMillis() - loadedAtMs > 60 * 60 * 1000;
    }

    @Override
    public void requestWithCpmFloor(
        final float cpmFloor,
        final boolean logCpmFloor
    ) {
        // Clears the previous ad and resets the reported fields, so that isExpired is true and
        // show fails until the new load completes.
        if (interstitialAd != null) {
            // Ad is still in the memory
            interstitialAd = null;
            this.networkName = "Google AdMob";
            this.creativeId = "";
            this.revenue = 0f;
            loadedAtMs = 0;
        }

        // UI thread
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            final Bundle customEventExtras = new Bundle();
            // The floor goes into the AdMob extras as a whole number of hundredths, truncated: a
            // floor of 1.239 gives 123.9, which becomes "123".
            customEventExtras.putString("rusd", Integer.toString((int)(cpmFloor * 100)));
            final AdRequest adRequest = new AdRequest
                .Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, customEventExtras)
                .build();

            InterstitialAd.load(
                UnityPlayer.currentActivity,
                adUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        TDSLog.info("[TDSSDK][Ads][Google] Loaded interstitial");

                        // The inner parameter shadows the field, so the outer instance is named
                        // explicitly here and in the lines below.
                        GoogleInterstitialAdUnit.this.interstitialAd = interstitialAd;

                        GoogleInterstitialAdUnit.this.networkName = adProvider.resolveNetwork(interstitialAd.getResponseInfo());
                        GoogleInterstitialAdUnit.this.creativeId = interstitialAd.getResponseInfo().getResponseId();
                        // The provisional revenue is the floor read as a CPM, divided by 1000 for
                        // one impression: a floor of 2.5, if left unchanged by the provider's
                        // rounding, gives about 0.0025. A paid event later overwrites it.
                        GoogleInterstitialAdUnit.this.revenue = adProvider.roundToSixDigits(cpmFloor) * 0.001f;
                        GoogleInterstitialAdUnit.this.loadedAtMs = System.currentTimeMillis();

                        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {

                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                TDSLog.info("[TDSSDK][Ads][Google] Paid " + adValue.getValueMicros() + " currencyCode " + adValue.getCurrencyCode() + " precision " + adValue.getPrecisionType());
                                // Replaces the estimate with the reported value in whole currency
                                // units. For example, 1500 micros becomes 0.0015.
                                GoogleInterstitialAdUnit.this.revenue = adValue.getValueMicros() / 1000000.0f;
                                adProvider.sendInterstitialRevenuePaid(GoogleInterstitialAdUnit.this);
                            }
                        });

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            // Show and impression events are not forwarded; the provider hears
                            // only about clicks, dismissals and display failures.
                            @Override
                            public void onAdShowedFullScreenContent() {}

                            @Override
                            public void onAdClicked() {
                                TDSLog.info("[TDSSDK][Ads][Google] Ad click");
                                adProvider.sendInterstitialClicked(GoogleInterstitialAdUnit.this);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                TDSLog.info("[TDSSDK][Ads][Google] Ad closed");
                                adProvider.sendInterstitialClosed(GoogleInterstitialAdUnit.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                TDSLog.info("[TDSSDK][Ads][Google] Ad failed to display");
                                adProvider.sendInterstitialFailedToDisplay(GoogleInterstitialAdUnit.this, adError.getMessage());
                            }

                            @Override
                            public void onAdImpression() {}
                        });

                        // Sent last, so that the provider sees the unit with the ad, metadata and
                        // listeners already in place.
                        adProvider.sendInterstitialLoaded(GoogleInterstitialAdUnit.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        TDSLog.warning("[TDSSDK][Ads][Google] Failed to load interstitial");
                        TDSLog.warning(loadAdError.toString());

                        // The fields keep the reset values from the request, so isExpired stays
                        // true after a failed load.
                        adProvider.sendInterstitialFailedToLoad(GoogleInterstitialAdUnit.this, loadAdError.getMessage());
                    }
                });
        });
    }

    @Override
    public void show() {
        TDSLog.info("[TDSSDK][Ads][Google] Show interstitial \"" + adUnitId + "\"");

        // Checks both that an ad exists and that it is at most one hour old. An expired ad is
        // reported as a display failure instead of being shown.
        if (isExpired()) {
            TDSLog.error("[TDSSDK][Ads][Google] Failed to show interstitial \"" + adUnitId + "\" with error: \"Ad was expired\"");
            adProvider.sendInterstitialFailedToDisplay(GoogleInterstitialAdUnit.this, "Ad was expired");
            return;
        }

        // The ad checked above is shown, even if a new request clears the field before the UI
        // thread runs.
        final InterstitialAd interstitialAd = this.interstitialAd;
        // UI thread
        UnityPlayer.currentActivity.runOnUiThread(() -> interstitialAd.show(UnityPlayer.currentActivity));
    }
}
