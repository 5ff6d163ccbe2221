/*
 * Loads and shows one interstitial through a cross-promo adapter, and forwards each load, show,
 * click and close event to the owning provider. The first request creates the adapter, initializes
 * it with the provider's app key and loads from the init callback. Later requests reuse it once
 * init has succeeded. creativeId and revenue are reset on every request and filled in on load
 * success.
 */
package com.obvero.molocoadprovider;

import com.moloco.sdk.adapters.MolocoAdRequestParams;
import com.moloco.sdk.adapters.MolocoCrossPromoAdapter;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.obvero.adprovider.InterstitialAdUnit;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

public class MolocoInterstitialAdUnit extends InterstitialAdUnit
        implements AdLoad.Listener, InterstitialAdShowListener
{

    private final MolocoAdProvider adProvider;

    /**
     * Set only by the init callback on INITIALIZED; while false, each request builds and
     * initializes a new adapter.
     */
    private boolean isInitialized;

    /**
     * Null until a request runs with a non-empty app key, which is why show() checks for null.
     */
    private MolocoCrossPromoAdapter crossPromoAdapter;

    /// MARK: Initialization

    public MolocoInterstitialAdUnit(MolocoAdProvider adProvider, String adUnitId) {
        super(adUnitId);
        this.adProvider = adProvider;
    }

    ///  MARK: Advertising

    @Override
    public void requestWithCpmFloor(float cpmFloor, boolean isTest) {

        TDSLog.info("[TDSSDK][Ads][Moloco] Loading interstitial \"" + adUnitId + "\" with floor " + cpmFloor);

        // Cleared so that a failed load carries no values from the previous ad.
        creativeId = "";
        revenue = 0;

        // Once initialized, the request goes straight to a load with this request's floor.
        if (isInitialized)
        {
            MolocoAdRequestParams molocoAdRequestParams = new MolocoAdRequestParams(adUnitId, cpmFloor);
            crossPromoAdapter.loadInterstitialAd(molocoAdRequestParams, this);
            return;
        }

        String appKey = adProvider.getAppKey();
        // With no key the adapter is never created, and the caller sees an ordinary load failure
        // with code -1.
        if (appKey.isEmpty())
        {
            String error = getErrorString(-1, "Adapter will not initialize, app key was empty");
            TDSLog.warning("[TDSSDK][Ads][Moloco] Failed to load interstitial \"" + adUnitId + "\" with error: \"" + error + "\"");
            adProvider.sendInterstitialFailedToLoad(this, error);
            return;
        }

        TDSLog.verbose("[TDSSDK][Ads][Moloco] Initializing adapter with key: \"" + appKey + "\"");
        crossPromoAdapter = new MolocoCrossPromoAdapter();
        // The callback captures cpmFloor, so the load after a successful init uses this request's
        // floor.
        crossPromoAdapter.initialize(UnityPlayer.currentContext, appKey,
            (status) -> {

                TDSLog.verbose("[TDSSDK][Ads][Moloco] Adapter init finished with status: \"" + status + "\"");

                switch (status)
                {
                    case INITIALIZED:
                        isInitialized = true;
                        MolocoAdRequestParams molocoAdRequestParams = new MolocoAdRequestParams(adUnitId, cpmFloor);
                        crossPromoAdapter.loadInterstitialAd(molocoAdRequestParams, this);
                        break;

                    case FAILED:
                        String error = getErrorString(-1, "Adapter failed to initialize");
                        TDSLog.warning("[TDSSDK][Ads][Moloco] Failed to load interstitial \"" + adUnitId + "\" with error: \"" + error + "\"");
                        adProvider.sendInterstitialFailedToLoad(this, error);
                        break;
                    // Any other status neither loads nor reports, so the provider gets no callback
                    // for this request.
                    default:
                        break;
                }
            }
        );
    }

    @Override
    public void show() {
        TDSLog.info("[TDSSDK][Ads][Moloco] Show interstitial \"" + adUnitId + "\"");
        // Nothing is shown unless an adapter exists and reports a loaded ad, and the failure goes
        // through the display-failure path.
        if (crossPromoAdapter == null || crossPromoAdapter.isInterstitialAdLoaded() == false)
        {
            String error = getErrorString(-1, "Ad was not ready");
            TDSLog.error("[TDSSDK][Ads][Moloco] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + error + "\"");
            adProvider.sendInterstitialFailedToDisplay(this, error);
            return;
        }
        crossPromoAdapter.showInterstitialAd(this);
    }

    // MARK: AdLoad.Listener

    @Override
    public void onAdLoadSuccess(MolocoAd molocoAd) {
        TDSLog.info("[TDSSDK][Ads][Moloco] Loaded interstitial \"" + adUnitId + "\"");
        creativeId = molocoAd.getCreativeId();
        // Revenue may be absent; it then stays at the 0 set when the request began.
        if (molocoAd.getRevenue() != null) {
            // Scales by one thousandth, so a reported 2.5 becomes 0.0025.
            revenue = molocoAd.getRevenue() / 1000.0f;
        }
        adProvider.sendInterstitialLoaded(this);
    }

    @Override
    public void onAdLoadFailed(MolocoAdError molocoAdError) {
        // The SDK error is flattened twice, once for the log and once for the provider, with the
        // same result.
        TDSLog.warning("[TDSSDK][Ads][Moloco] Failed to load interstitial \"" + adUnitId + "\" with error: \"" + getErrorString(molocoAdError) + "\"");
        adProvider.sendInterstitialFailedToLoad(this, getErrorString(molocoAdError));
    }

    // MARK: InterstitialAdShowListener

    @Override
    public void onAdShowSuccess(MolocoAd molocoAd) {
        TDSLog.info("[TDSSDK][Ads][Moloco] Interstitial impression \"" + adUnitId + "\"");
        // The impression, not the load, is what raises the revenue-paid event, using the revenue
        // stored at load time.
        adProvider.sendInterstitialRevenuePaid(this);
    }

    @Override
    public void onAdShowFailed(MolocoAdError molocoAdError) {
        TDSLog.error("[TDSSDK][Ads][Moloco] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + getErrorString(molocoAdError) + "\"");
        adProvider.sendInterstitialFailedToDisplay(this, getErrorString(molocoAdError));
    }

    @Override
    public void onAdClicked(MolocoAd molocoAd) {
        TDSLog.info("[TDSSDK][Ads][Moloco] Interstitial clicked \"" + adUnitId + "\"");
        adProvider.sendInterstitialClicked(this);
    }

    @Override
    public void onAdHidden(MolocoAd molocoAd) {
        TDSLog.info("[TDSSDK][Ads][Moloco] Interstitial closed \"" + adUnitId + "\"");
        adProvider.sendInterstitialClosed(this);
    }

    // MARK: Error reporting

    private String getErrorString(MolocoAdError error)
    {
        // Maps the SDK error type to the same code and message format used for locally raised
        // errors.
        return getErrorString(error.getErrorType().getErrorCode(), error.getErrorType().getDescription());
    }

    private String getErrorString(int code, String message)
    {
        // For example, code -1 with "Ad was not ready" gives (code="-1", message="Ad was not
        // ready").
        return "(code=\"" + code + "\", message=\"" + message + "\")";
    }
}
