/*
 * Represents one Liftoff interstitial placement loaded through bidding. requestBiddingToken
 * fetches a token from the SDK and reports it to the provider, and requestWithBidPayload later
 * creates a fresh InterstitialAd and loads it with the given payload. The class is its own SDK
 * listener and relays events to the LiftoffAdProvider. The load callbacks are matched against the
 * current ad so stale results are dropped, and show checks canPlayAd before playing.
 */
package com.obvero.liftoffadprovider;

import com.obvero.adprovider.AdUnit;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseAdListener;
import com.vungle.ads.BidTokenCallback;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

public class LiftoffInterstitialAdUnit extends AdUnit implements BaseAdListener {
    private InterstitialAd interstitialAd;
    private final LiftoffAdProvider adProvider;

    public LiftoffInterstitialAdUnit(LiftoffAdProvider adProvider, String adUnitId) {
        super(adUnitId);
        this.adProvider = adProvider;
        networkName = "liftoff";
        // Revenue starts at -1 and nothing in this class changes it, while creativeId is filled in
        // onAdLoaded.
        revenue = -1;
    }

    private String getErrorString(int code, String message) {
        return "(code=\"" + code + "\", message=\"" + message + "\")";
    }

    private String getErrorString(VungleError error) {
        return getErrorString(error.getCode(), error.getErrorMessage());
    }

    @Override
    public boolean isExpired() {
        // Counts as expired when no ad was requested or the SDK reports it cannot play, e.g.
        // before loading finishes.
        return interstitialAd == null || !interstitialAd.canPlayAd();
    }

    @Override
    public void onAdClicked(BaseAd baseAd) {
        TDSLog.info("[TDSSDK][Ads][Liftoff] Interstitial clicked \"" + adUnitId + "\"");
        adProvider.sendInterstitialClicked(this);
    }

    @Override
    public void onAdEnd(BaseAd baseAd) {
        TDSLog.info("[TDSSDK][Ads][Liftoff] Interstitial closed \"" + adUnitId + "\"");
        adProvider.sendInterstitialClosed(this);
    }

    @Override
    public void onAdFailedToLoad(BaseAd baseAd, VungleError adError) {
        // A result for an ad that a newer request has dropped is ignored.
        if (baseAd != interstitialAd) return;
        TDSLog.warning("[TDSSDK][Ads][Liftoff] Failed to load interstitial \"" + adUnitId + "\" with error: \"" + getErrorString(adError) + "\"");
        adProvider.sendInterstitialFailedToLoad(this, getErrorString(adError));
    }

    /**
     * There is no identity check here, so a play failure from any ad this unit created is relayed.
     */
    @Override
    public void onAdFailedToPlay(BaseAd baseAd, VungleError adError) {
        TDSLog.error("[TDSSDK][Ads][Liftoff] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + getErrorString(adError) + "\"");
        adProvider.sendInterstitialFailedToDisplay(this, getErrorString(adError));
    }

    @Override
    public void onAdImpression(BaseAd baseAd) {
        TDSLog.info("[TDSSDK][Ads][Liftoff] Interstitial impression \"" + adUnitId + "\"");
        adProvider.sendInterstitialRevenuePaid(this);
    }

    /**
     * Leaving the application is not forwarded to the provider.
     */
    @Override
    public void onAdLeftApplication(BaseAd baseAd) {
    }

    @Override
    public void onAdLoaded(BaseAd baseAd) {
        if (baseAd != interstitialAd) return;
        TDSLog.info("[TDSSDK][Ads][Liftoff] Loaded interstitial \"" + adUnitId + "\"");
        creativeId = baseAd.getCreativeId();
        adProvider.sendInterstitialLoaded(this);
    }

    /**
     * Ad start is not forwarded, and the impression callback is used for the revenue event
     * instead.
     */
    @Override
    public void onAdStart(BaseAd baseAd) {
    }

    @Override
    public void requestBiddingToken() {
        // The token arrives asynchronously, and both outcomes are reported to the provider tagged
        // with this unit.
        VungleAds.getBiddingToken(UnityPlayer.currentContext, new BidTokenCallback() {
            @Override
            public void onBidTokenCollected(String token) {
                adProvider.sendTokenCollected(LiftoffInterstitialAdUnit.this, token);
            }

            @Override
            public void onBidTokenError(String error) {
                adProvider.sendTokenFailedToCollect(LiftoffInterstitialAdUnit.this, error);
            }
        });
    }

    @Override
    public void requestWithBidPayload(String bidPayload, boolean immediateRequest) {
        // Dropping the old reference makes its late load callbacks fail the identity check, and
        // creativeId is cleared before the new load.
        if (interstitialAd != null) {
            interstitialAd = null;
            creativeId = "";
        }

        interstitialAd = new InterstitialAd(UnityPlayer.currentContext, adUnitId, new AdConfig());
        // The listener must be attached before load, or the load callbacks would not reach this
        // unit.
        interstitialAd.setAdListener(this);

        interstitialAd.load(bidPayload);
    }

    @Override
    public void show() {
        TDSLog.info("[TDSSDK][Ads][Liftoff] Show interstitial \"" + adUnitId + "\"");

        if (isExpired()) {
            String errorStr = getErrorString(-1, "Ad was expired");
            TDSLog.error("[TDSSDK][Ads][Liftoff] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorStr + "\"");
            adProvider.sendInterstitialFailedToDisplay(this, errorStr);
            return;
        }

        // Play uses the current Unity context, which is looked up at show time rather than when
        // the ad was created.
        interstitialAd.play(UnityPlayer.currentContext);
    }
}
