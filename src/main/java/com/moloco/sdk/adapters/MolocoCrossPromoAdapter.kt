/*
 * Initializes the Moloco SDK and keeps its result in sdkInitStatus. That value gates every load,
 * and any load before SUCCESS reports a not-initialized failure instead of calling the SDK. The
 * interstitial is created and stored at each load request. A rewarded load hands its new ad,
 * together with this adapter, to RewardedAdLoadListener. Shows check isLoaded first, then relaunch
 * each SDK callback in mainScope before it reaches the caller's listener. Banner loads are limited
 * to one in flight by an atomic flag that every completion path clears, and destroy resets all
 * state so the next initialize calls the SDK again.
 */
package com.moloco.sdk.adapters

import android.content.Context
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoAdapterBannerListener
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the Moloco SDK for the Unity bridge and the ad provider: one interstitial, one rewarded ad
 * and banners. Load results come on the main looper; show results are relaunched on mainScope.
 */
class MolocoCrossPromoAdapter {
    /**
     * Every show callback and not-loaded report is relaunched here, so listeners get it from this
     * scope's dispatcher instead of the thread the SDK called on.
     */
    internal val mainScope = MainScope()
    /**
     * Null until the SDK reports. Only SUCCESS lets loads through and takes the early return in
     * initialize.
     */
    internal var sdkInitStatus: MolocoInitStatus.Initialization? = null
    private var interstitialAd: InterstitialAd? = null
    internal var rewardedAd: RewardedInterstitialAd? = null
    /**
     * Set when a rewarded load starts and cleared by destroy; internal, so other code in the
     * module can read or reset it.
     */
    internal val rewardedAdLoadingInProgress = AtomicBoolean(false)
    /**
     * Guards loadBannerAd, so a second load is refused while one is in flight.
     */
    private val bannerAdLoadingInProgress = AtomicBoolean(false)

    fun initialize(context: Context?, appKey: String, listener: MolocoAdapterInitializationListener?) {
        // Once initialized, the current adapter status is reported again without calling the SDK a
        // second time; a repeat call still gets its callback.
        if (sdkInitStatus == MolocoInitStatus.Initialization.SUCCESS) {
            InitializeAdapterStatusReport(listener, this).report()
            return
        }
        try {
            // The status is stored before it is reported, so code run from the report already sees
            // the new value.
            Moloco.initialize(context, appKey) { status ->
                sdkInitStatus = status.initialization
                InitializationStatusReport(listener, status).report()
            }
        } catch (e: Exception) {
            MolocoLogger.warn("MolocoCrossPromoAdapter", "Moloco Cross Promo adapter failed to initialize: ${e.message}")
            InitializeFailedStatusReport(listener).report()
        }
    }

    /**
     * False when no ad was ever loaded, when destroy dropped it, or when the SDK says it is not
     * loaded.
     */
    fun isInterstitialAdLoaded() = interstitialAd?.isLoaded == true

    fun loadInterstitialAd(params: MolocoAdRequestParams, listener: AdLoad.Listener?) {
        if (sdkInitStatus != MolocoInitStatus.Initialization.SUCCESS) {
            InterstitialNotInitializedFailureReport(listener, params).report()
            return
        }
        // Each call replaces the held interstitial with a new one. The floor and the caller's
        // listener go straight to the SDK's load.
        interstitialAd = Moloco.createInterstitial(params.adUnitId).apply { load(params.floor, listener) }
    }

    fun showInterstitialAd(listener: InterstitialAdShowListener?) {
        val ad = interstitialAd
        // A missing ad and an ad not yet loaded get the same report, launched in mainScope like
        // the show callbacks.
        if (ad == null || !ad.isLoaded) {
            mainScope.launch(block = InterstitialAdShowNotLoaded(listener))
            return
        }
        ad.show(object : InterstitialAdShowListener {
            override fun onAdShowSuccess(molocoAd: MolocoAd) {
                mainScope.launch(block = InterstitialAdShowSuccessAction(listener, molocoAd))
            }

            override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                mainScope.launch(block = InterstitialAdShowFailedAction(listener, molocoAdError))
            }

            override fun onAdClicked(molocoAd: MolocoAd) {
                mainScope.launch(block = InterstitialAdClickedAction(listener, molocoAd))
            }

            override fun onAdHidden(molocoAd: MolocoAd) {
                mainScope.launch(block = InterstitialAdHiddenAction(listener, molocoAd))
            }
        })
    }

    fun isRewardedAdLoaded() = rewardedAd?.isLoaded == true

    fun loadRewardedAd(params: MolocoAdRequestParams, listener: AdLoad.Listener?) {
        // The not-initialized report is the interstitial one: its error names only the ad unit.
        if (sdkInitStatus != MolocoInitStatus.Initialization.SUCCESS) {
            InterstitialNotInitializedFailureReport(listener, params).report()
            return
        }
        // Set before the SDK ad is created.
        rewardedAdLoadingInProgress.set(true)
        val rewarded = Moloco.createRewardedInterstitial(params.adUnitId)
        // rewardedAd is not assigned here; the new ad and this adapter go to
        // RewardedAdLoadListener with the caller's listener.
        rewarded.load(params.floor, RewardedAdLoadListener(this, rewarded, listener))
    }

    fun showRewardedAd(listener: RewardedInterstitialAdShowListener?) {
        val ad = rewardedAd
        if (ad == null || !ad.isLoaded) {
            // As for the interstitial, a missing ad and an ad not yet loaded share one report.
            mainScope.launch(block = RewardedAdNotLoadedAction(listener))
            return
        }
        ad.show(object : RewardedInterstitialAdShowListener {
            override fun onAdShowSuccess(molocoAd: MolocoAd) {
                // Some callbacks go through dispatch functions and others through action objects;
                // either way they run in mainScope.
                mainScope.launch { dispatchAdShowSuccess(listener, molocoAd) }
            }

            override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                mainScope.launch(block = RewardedAdShowFailedAction(listener, molocoAdError))
            }

            override fun onAdClicked(molocoAd: MolocoAd) {
                mainScope.launch(block = RewardedAdClickedAction(listener, molocoAd))
            }

            override fun onAdHidden(molocoAd: MolocoAd) {
                mainScope.launch(block = RewardedAdHiddenAction(listener, molocoAd))
            }

            override fun onUserRewarded(molocoAd: MolocoAd) {
                mainScope.launch { dispatchUserRewarded(listener, molocoAd) }
            }

            override fun onRewardedVideoStarted(molocoAd: MolocoAd) {
                mainScope.launch { dispatchRewardedVideoStarted(listener, molocoAd) }
            }

            override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
                mainScope.launch { dispatchRewardedVideoCompleted(listener, molocoAd) }
            }
        })
    }

    /**
     * One banner load at a time; the banner's show events go straight to the listener.
     */
    fun loadBannerAd(params: MolocoBannerAdRequestParams, listener: MolocoAdapterBannerListener) {
        // The init check comes before the flag, so a not-initialized failure never takes the flag
        // and leaves it set.
        if (sdkInitStatus != MolocoInitStatus.Initialization.SUCCESS) {
            BannerNotInitializedFailureReport(listener, params).report()
            return
        }
        // compareAndSet lets exactly one of two overlapping calls start a load; the other is told
        // a banner is already loading.
        if (!bannerAdLoadingInProgress.compareAndSet(false, true)) {
            BannerAlreadyLoadingFailureReport(listener, params).report()
            return
        }
        Moloco.createBanner(params.adUnitId) { banner, error ->
            if (banner == null) {
                // The flag is cleared on the create-failure path as well, or no banner could ever
                // be loaded again.
                bannerAdLoadingInProgress.set(false)
                BannerCreateErrorReport(listener, params, error).report()
                return@createBanner
            }
            // The caller's listener becomes the banner's show listener before load, so show events
            // skip mainScope and reach it directly.
            banner.adShowListener = listener
            banner.load(object : AdLoad.Listener {
                override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                    // Cleared before the report, so a new banner load started from inside the
                    // listener is not refused.
                    bannerAdLoadingInProgress.set(false)
                    BannerLoadSuccessReport(listener, molocoAd, banner).report()
                }

                override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                    bannerAdLoadingInProgress.set(false)
                    BannerLoadErrorReport(listener, molocoAdError).report()
                }
            })
        }
    }

    /**
     * Drops the loaded ads and the initialization, so the next initialize starts the SDK again and
     * loads left running no longer block new ones.
     */
    fun destroy() {
        // Clearing the status makes every load report not-initialized until initialize succeeds
        // again.
        sdkInitStatus = null
        interstitialAd = null
        rewardedAd = null
        rewardedAdLoadingInProgress.set(false)
        bannerAdLoadingInProgress.set(false)
    }
}
