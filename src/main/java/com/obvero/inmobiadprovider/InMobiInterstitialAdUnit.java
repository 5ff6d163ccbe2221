/*
 * Wraps one InMobi interstitial placement as an AdUnit. requestWithCpmFloor parses the unit id as
 * a numeric placement, builds a fresh InMobiInterstitial with the floor in its extras and loads
 * it. The inner listener relays SDK events to the InMobiAdProvider. interstitialAd always refers
 * to the latest request, and the load callbacks compare against it so results from replaced ads
 * are dropped. Creative id and revenue are reset on each request and filled when the load
 * succeeds.
 */
package com.obvero.inmobiadprovider;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.obvero.adprovider.AdUnit;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class InMobiInterstitialAdUnit extends AdUnit {
    private InMobiInterstitial interstitialAd;
    private final InMobiAdProvider adProvider;
    private final InMobiListener listener;
    private float cpmFloor;

    public InMobiInterstitialAdUnit(InMobiAdProvider adProvider, String adUnitId) {
        super(adUnitId);
        this.adProvider = adProvider;
        this.listener = new InMobiListener();
        networkName = "inmobi";
        creativeId = "";
        revenue = 0;
    }

    /**
     * Both overloads produce the same text, e.g. code -1 with "Ad was expired" gives (code="-1",
     * message="Ad was expired").
     */
    private String getErrorString(int code, String message) {
        return "(code=\"" + code + "\", message=\"" + message + "\")";
    }

    private String getErrorString(InMobiAdRequestStatus status) {
        // The code is the ordinal of the status enum, meaning its position in the declaration
        // rather than a number from the SDK.
        return getErrorString(status.getStatusCode().ordinal(), status.getMessage());
    }

    @Override
    public boolean isExpired() {
        // Counts as expired when no ad exists or the SDK does not report it ready, which includes
        // while it is still loading.
        return interstitialAd == null || !interstitialAd.isReady();
    }

    @Override
    public void requestWithCpmFloor(float cpmFloor, boolean immediateRequest) {
        TDSLog.info("[TDSSDK][Ads][InMobi] Loading interstitial \"" + adUnitId + "\" with floor: \"" + cpmFloor + "\"");

        this.cpmFloor = cpmFloor;

        // Dropping the old reference makes its late callbacks fail the identity check in the
        // listener, and clearing creativeId and revenue keeps stale values from being reported.
        if (interstitialAd != null) {
            interstitialAd = null;
            creativeId = "";
            revenue = 0;
        }

        long placementId;
        try {
            // Placement ids must be decimal longs: "1234" parses, while "abc" or "" throws. That
            // is reported as a load failure with code -1, and because no ad is created, the unit
            // stays expired.
            placementId = Long.parseLong(adUnitId);
        } catch (NumberFormatException exception) {
            String errorStr = getErrorString(-1, "Given ad unit id: \"" + adUnitId + "\" was not in the correct format");
            TDSLog.error("[TDSSDK][Ads][InMobi] Failed to load interstitial \"" + adUnitId + "\" with error: \"" + errorStr + "\"");
            adProvider.sendInterstitialFailedToLoad(this, errorStr);
            return;
        }

        interstitialAd = new InMobiInterstitial(
                UnityPlayer.currentContext,
                placementId,
                listener
        );

        // The floor is sent as the string form of the float, e.g. 0.5f becomes "0.5".
        interstitialAd.setExtras(
                Map.of(
                        "floor_price", String.valueOf(cpmFloor),
                        "auction_type", "2"
                )
        );
        interstitialAd.load();
    }

    @Override
    public void show() {
        TDSLog.info("[TDSSDK][Ads][InMobi] Show interstitial \"" + adUnitId + "\"");

        // Without a ready ad, a display failure goes to the provider instead of calling the SDK.
        if (isExpired()) {
            String errorStr = getErrorString(-1, "Ad was expired");
            TDSLog.error("[TDSSDK][Ads][InMobi] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorStr + "\"");
            adProvider.sendInterstitialFailedToDisplay(this, errorStr);
            return;
        }

        interstitialAd.show();
    }

    /**
     * One listener serves every ad this unit creates, so only the two load callbacks check which
     * ad fired and the others relay regardless.
     */
    private class InMobiListener extends InterstitialAdEventListener {
        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
            TDSLog.info("[TDSSDK][Ads][InMobi] Interstitial clicked \"" + adUnitId + "\"");
            adProvider.sendInterstitialClicked(InMobiInterstitialAdUnit.this);
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            TDSLog.info("[TDSSDK][Ads][InMobi] Interstitial closed \"" + adUnitId + "\"");
            adProvider.sendInterstitialClosed(InMobiInterstitialAdUnit.this);
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            String errorStr = getErrorString(-1, "Unknown error - Ad probably expired");
            TDSLog.error("[TDSSDK][Ads][InMobi] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorStr + "\"");
            adProvider.sendInterstitialFailedToDisplay(InMobiInterstitialAdUnit.this, errorStr);
        }

        @Override
        public void onAdImpression(InMobiInterstitial ad) {
            TDSLog.info("[TDSSDK][Ads][InMobi] Interstitial impression \"" + adUnitId + "\"");
            // Revenue paid is reported on impression, after the revenue value was set at load.
            adProvider.sendInterstitialRevenuePaid(InMobiInterstitialAdUnit.this);
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            // A result for an ad that a newer request has dropped is ignored.
            if (ad != interstitialAd) return;
            String errorStr = getErrorString(status);
            TDSLog.warning("[TDSSDK][Ads][InMobi] Failed to load interstitial \"" + adUnitId + "\" with error: \"" + errorStr + "\"");
            adProvider.sendInterstitialFailedToLoad(InMobiInterstitialAdUnit.this, errorStr);
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo metaInfo) {
            // Same identity check as for a failed load, so a late success of a replaced ad cannot
            // overwrite this unit's state.
            if (ad != interstitialAd) return;
            TDSLog.info("[TDSSDK][Ads][InMobi] Loaded interstitial \"" + adUnitId + "\"");
            creativeId = metaInfo.getCreativeID();
            // The bid is divided by 1000, e.g. a bid of 2.5 gives revenue 0.0025.
            revenue = (float) (metaInfo.getBid() / 1000.0);
            adProvider.sendInterstitialLoaded(InMobiInterstitialAdUnit.this);
        }
    }
}
