/*
 * Interstitial unit that loads and shows Digital Turbine ads from a bid payload and relays the
 * SDK's callbacks to its provider. requestBiddingToken reports a bidder token;
 * requestWithBidPayload then builds a new ad spot with a fullscreen video controller that uses
 * this object as both request listener and event listener; show displays the ad on Unity's current
 * activity. Load results, clicks, dismissals, display errors and paid impressions each become one
 * provider send call, and the paid impression also sets creativeId and revenue. The ad counts as
 * expired until the spot reports ready.
 */
package com.obvero.digitalturbineadprovider;

import com.fyber.inneractive.sdk.external.BidTokenProvider;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.obvero.adprovider.AdUnit;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

public class DigitalTurbineInterstitialAdUnit extends AdUnit implements
        InneractiveAdSpot.RequestListener,
        InneractiveFullscreenAdEventsListenerWithImpressionData {
    private final DigitalTurbineAdProvider adProvider;
    private InneractiveAdSpot adSpot;

    public DigitalTurbineInterstitialAdUnit(DigitalTurbineAdProvider adProvider, String adUnitId) {
        super(adUnitId);

        this.adProvider = adProvider;
        networkName = "digitalturbine";
    }

    /**
     * For example, code 5 with message "Timeout" gives (code="5", message="Timeout").
     */
    private String getErrorString(int code, String message) {
        return "(code=\"" + code + "\", message=\"" + message + "\")";
    }

    /**
     * Uses the enum constant's position as the code and its name as the message, so the code
     * depends on the SDK's declaration order.
     */
    private String getErrorString(InneractiveErrorCode errorCode) {
        return getErrorString(errorCode.ordinal(), errorCode.name());
    }

    /**
     * Display errors are reported with code -1 and the error's own message.
     */
    private String getErrorString(InneractiveUnitController.AdDisplayError error) {
        return getErrorString(-1, error.getMessage());
    }

    /**
     * True when no spot exists or the SDK reports the spot not ready; show relies on this check
     * before it casts the spot's controller.
     */
    @Override
    public boolean isExpired() {
        return adSpot == null || !adSpot.isReady();
    }

    @Override
    public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
        TDSLog.info("[TDSSDK][Ads][DigitalTurbine] Interstitial clicked \"" + adUnitId + "\"");
        adProvider.sendInterstitialClicked(this);
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
        TDSLog.info("[TDSSDK][Ads][DigitalTurbine] Interstitial closed \"" + adUnitId + "\"");
        adProvider.sendInterstitialClosed(this);
    }

    @Override
    public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError error) {
        TDSLog.error("[TDSSDK][Ads][DigitalTurbine] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + getErrorString(error) + "\"");
        adProvider.sendInterstitialFailedToDisplay(this, getErrorString(error));
    }

    /**
     * The overload without impression data sends nothing; the one below reports revenue.
     */
    @Override
    public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
    }

    @Override
    public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
        TDSLog.info("[TDSSDK][Ads][DigitalTurbine] Interstitial impression \"" + adUnitId + "\"");
        // Set before the revenue event is sent, so that event sees this impression's creative and
        // revenue. The pricing is a CPM, so 2.5 gives 0.0025. A null impressionData would throw here.
        creativeId = impressionData.getCreativeId();
        revenue = (float) (impressionData.getPricing().getValue() / 1000.0);
        adProvider.sendInterstitialRevenuePaid(this);
    }

    /**
     * Browser and external-app transitions send nothing to the provider.
     */
    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode errorCode) {
        TDSLog.warning("[TDSSDK][Ads][DigitalTurbine] Failed to load interstitial \"" + adUnitId + "\" with error: \"" + getErrorString(errorCode) + "\"");
        adProvider.sendInterstitialFailedToLoad(this, getErrorString(errorCode));
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
        TDSLog.info("[TDSSDK][Ads][DigitalTurbine] Loaded interstitial \"" + adUnitId + "\"");
        adProvider.sendInterstitialLoaded(this);
    }

    /**
     * A null or empty token is reported as a failure with a fixed message instead of being sent.
     */
    @Override
    public void requestBiddingToken() {
        var token = BidTokenProvider.getBidderToken();
        if (token == null || token.isEmpty()) {
            adProvider.sendTokenFailedToCollect(this, "Error during token collection");
            return;
        }

        adProvider.sendTokenCollected(this, token);
    }

    @Override
    public void requestWithBidPayload(String bidPayload, boolean testMode) {
        // The previous spot is destroyed and its creative and revenue are reset, so values from
        // the old impression don't carry over to the new load.
        if (adSpot != null) {
            adSpot.destroy();
            adSpot = null;
            creativeId = "";
            revenue = 0;
        }

        // The controller and listeners are attached before loadAd, so the spot has them in place
        // when its load and display callbacks fire.
        var controller = new InneractiveFullscreenUnitController();
        controller.addContentController(new InneractiveFullscreenVideoContentController());
        controller.setEventsListener(this);

        adSpot = InneractiveAdSpotManager.get().createSpot();
        adSpot.addUnitController(controller);
        adSpot.setRequestListener(this);
        adSpot.loadAd(bidPayload);
    }

    @Override
    public void show() {
        TDSLog.info("[TDSSDK][Ads][DigitalTurbine] Show interstitial \"" + adUnitId + "\"");
        if (isExpired()) {
            var errorString = getErrorString(-1, "Ad was expired");
            TDSLog.error("[TDSSDK][Ads][DigitalTurbine] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorString + "\"");
            adProvider.sendInterstitialFailedToDisplay(this, errorString);
            return;
        }

        // The cast holds because the only unit controller added to the spot is the fullscreen one
        // from requestWithBidPayload.
        final var controller = (InneractiveFullscreenUnitController) adSpot.getSelectedUnitController();
        // The outcome comes back through the dismissal, impression and error callbacks above, not
        // from this call.
        controller.show(UnityPlayer.currentActivity);
    }
}
