/*
 * Rewarded-video version of the AdMob ad unit: it loads one RewardedAd for an ad unit id and
 * reports its lifecycle to the GoogleAdProvider. requestWithCpmFloor clears any held ad, then on
 * the Unity activity's UI thread builds a request carrying the floor and calls RewardedAd.load. On
 * success it stores the ad, fills networkName, creativeId and revenue, and attaches paid and
 * full-screen listeners. show rejects a missing ad or one older than an hour; otherwise it
 * displays the ad on the UI thread and forwards the earned reward to the provider. The ad
 * reference and its load time tie the two steps together.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.obvero.adprovider.RewardedVideoAdUnit;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

public class GoogleRewardedVideoAdUnit extends RewardedVideoAdUnit {

    private final GoogleAdProvider adProvider;

    /**
     * Null until a load succeeds, and reset to null at the start of every new request.
     */
    private RewardedAd rewardedVideoAd;
    /**
     * Time of the last successful load in milliseconds since the epoch, used only for the one-hour
     * expiry check.
     */
    private long loadedAtMs;

    public GoogleRewardedVideoAdUnit(
            final GoogleAdProvider adProvider,
            final String adUnitId
    ) {
        super(adUnitId);

        this.adProvider = adProvider;

        this.networkName = "Google AdMob";
        this.creativeId = "";
        this.revenue = 0f;
    }

    @Override
    public boolean isExpired() {
        // Expired means there is no ad, or more than 3,600,000 ms (one hour) have passed since
        // loading. Example: loaded at 10,000 and checked at 3,610,001, the ad is expired.
        return rewardedVideoAd == null || System.currentTimeMillis() - loadedAtMs > 60 * 60 * 1000;
    }

    @Override
    public void requestWithCpmFloor(
        final float cpmFloor,
        final boolean logCpmFloor
    ) {
        // Dropping the old ad and restoring the default metadata means show reports "Ad was
        // expired" until this request's load succeeds.
        if (rewardedVideoAd != null) {
            rewardedVideoAd = null;
            this.networkName = "Google AdMob";
            this.creativeId = "";
            this.revenue = 0f;
            loadedAtMs = 0;
        }

        // UI thread
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            final Bundle customEventExtras = new Bundle();
            // The floor is sent as truncated hundredths; a floor of 0.75 becomes 75 and is passed
            // as the string "75".
            customEventExtras.putString("rusd", Integer.toString((int)(cpmFloor * 100)));
            final AdRequest adRequest = new AdRequest
                    .Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, customEventExtras)
                    .build();

            RewardedAd.load(
                    UnityPlayer.currentActivity,
                    adUnitId,
                    adRequest,
                    new RewardedAdLoadCallback() {

                        @Override
                        public void onAdLoaded(RewardedAd rewardedVideoAd) {
                            TDSLog.info("[TDSSDK][Ads][Google] Loaded rewarded video");

                            // The callback parameter has the same name as the field, hence the
                            // qualified this on each assignment.
                            GoogleRewardedVideoAdUnit.this.rewardedVideoAd = rewardedVideoAd;

                            // The network name and response id come from the loaded ad's response
                            // info, replacing the "Google AdMob" and empty-string defaults.
                            GoogleRewardedVideoAdUnit.this.networkName = adProvider.resolveNetwork(rewardedVideoAd.getResponseInfo());
                            GoogleRewardedVideoAdUnit.this.creativeId = rewardedVideoAd.getResponseInfo().getResponseId();
                            // Starting revenue estimate: the floor treated as a cost per thousand,
                            // divided by 1000. A floor of 4.0, if the rounding leaves it
                            // unchanged, gives about 0.004 per view.
                            GoogleRewardedVideoAdUnit.this.revenue = adProvider.roundToSixDigits(cpmFloor) * 0.001f;
                            GoogleRewardedVideoAdUnit.this.loadedAtMs = System.currentTimeMillis();

                            rewardedVideoAd.setOnPaidEventListener(new OnPaidEventListener() {

                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    TDSLog.info("[TDSSDK][Ads][Google] Paid " + adValue.getValueMicros() + " currencyCode " + adValue.getCurrencyCode() + " precision " + adValue.getPrecisionType());
                                    // A paid event replaces the estimate with the reported amount,
                                    // converted from micros. For example, 2,500 micros becomes
                                    // 0.0025.
                                    GoogleRewardedVideoAdUnit.this.revenue = adValue.getValueMicros() / 1000000.0f;
                                    adProvider.sendRewardedVideoRevenuePaid(GoogleRewardedVideoAdUnit.this);
                                }
                            });

                            rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                // Show and impression callbacks are left empty, so no event for
                                // them reaches the provider.
                                @Override
                                public void onAdShowedFullScreenContent() {}

                                @Override
                                public void onAdClicked() {
                                    TDSLog.info("[TDSSDK][Ads][Google] Rewarded video click");
                                    adProvider.sendRewardedVideoClicked(GoogleRewardedVideoAdUnit.this);
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    TDSLog.info("[TDSSDK][Ads][Google] Rewarded video closed");
                                    adProvider.sendRewardedVideoClosed(GoogleRewardedVideoAdUnit.this);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    TDSLog.info("[TDSSDK][Ads][Google] Rewarded video failed to display");
                                    adProvider.sendRewardedVideoFailedToDisplay(GoogleRewardedVideoAdUnit.this, adError.getMessage());
                                }

                                @Override
                                public void onAdImpression() {}
                            });

                            // The provider is notified only after the ad, its metadata and both
                            // listeners are in place.
                            adProvider.sendRewardedVideoLoaded(GoogleRewardedVideoAdUnit.this);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            TDSLog.warning("[TDSSDK][Ads][Google] Failed to load rewarded video");
                            TDSLog.warning(loadAdError.toString());

                            // After a failed load the fields still hold the reset values from the
                            // request, so the unit stays expired.
                            adProvider.sendRewardedVideoFailedToLoad(GoogleRewardedVideoAdUnit.this, loadAdError.getMessage());
                        }
                    });
        });
    }

    @Override
    public void show() {
        TDSLog.info("[TDSSDK][Ads][Google] Show rewarded video \"" + adUnitId + "\"");

        // An absent or stale ad is turned into a display failure with the message "Ad was
        // expired", and nothing is shown.
        if (isExpired()) {
            TDSLog.error("[TDSSDK][Ads][Google] Failed to show rewarded video \"" + adUnitId + "\" with error: \"Ad was expired\"");
            adProvider.sendRewardedVideoFailedToDisplay(GoogleRewardedVideoAdUnit.this, "Ad was expired");
            return;
        }

        // The ad checked above is shown, even if a new request clears the field before the UI
        // thread runs.
        final RewardedAd rewardedVideoAd = this.rewardedVideoAd;
        // UI thread
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            // The reward callback logs the reward amount but passes only the unit to the provider,
            // so the amount itself is not forwarded.
            rewardedVideoAd.show(UnityPlayer.currentActivity, item -> {
                TDSLog.info("[TDSSDK][Ads][Google] Rewarded video reward received " + item.getAmount());
                adProvider.sendRewardedVideoRewardReceived(GoogleRewardedVideoAdUnit.this);
            });
        });
    }
}
