/*
 * Exposes the cross-promo adapter to Unity as static methods on a single object. Load, show and
 * status calls go straight to a lazily created adapter. Every listener callback that is forwarded
 * is re-posted to a handler on a dedicated background thread, so Unity receives events on that
 * thread rather than on whichever thread the adapter used. Some events are swallowed, such as
 * rewarded video start and completion and most banner show events. Call initialize first: it
 * stores the activity that the banner manager reads, and banner placement goes through that
 * manager, while full-screen ads go through the adapter.
 */
package com.moloco.sdk.adapters.unity

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread

import com.moloco.sdk.adapters.MolocoAdRequestParams
import com.moloco.sdk.adapters.MolocoAdapterInitializationListener
import com.moloco.sdk.adapters.MolocoBannerAdRequestParams
import com.moloco.sdk.adapters.MolocoCrossPromoAdapter
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoAdapterBannerListener
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

import kotlin.jvm.JvmStatic

object MolocoCrossPromoUnityBridge {
    /**
     * Set only by initialize; because it is lateinit, any read before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private val crossPromoAdapter by lazy {
        MolocoCrossPromoAdapter()
    }
    /**
     * The lambda reads the field each time it is invoked, not when the manager is built, so the
     * manager can exist before any activity and always gets the one most recently passed to
     * initialize.
     */
    private val bannerManager = UnityBannerManager { activity }
    /**
     * Created and started the first time the handler is used, which is the first forwarded
     * callback; after that, all forwarded callbacks share this one thread and run in the order
     * they were posted.
     */
    private val handlerThread by lazy {
        HandlerThread("MolocoUnity").apply { start() }
    }
    private val handler by lazy {
        Handler(handlerThread.looper)
    }

    @JvmStatic
    fun initialize(
        activity: Activity,
        appKey: String,
        originListener: MolocoAdapterInitializationListener,
    ) {
        this.activity = activity
        // Wraps the caller's listener so the status is delivered on the bridge thread instead of
        // the adapter's thread.
        val listener = MolocoAdapterInitializationListener { status ->
            handler.post {
                originListener.onAdapterInitializationStatus(status)
            }
        }
        // Runs after the activity is stored, so the banner manager's lambda already has a value
        // once bannerManager.initialize runs on the next step.
        crossPromoAdapter.initialize(activity, appKey, listener)

        bannerManager.initialize()
    }

    /**
     * Answered by the adapter on the calling thread, with no posting, unlike the listener
     * callbacks.
     */
    @JvmStatic
    fun isInterstitialAdLoaded(): Boolean = crossPromoAdapter.isInterstitialAdLoaded()

    @JvmStatic
    fun isRewardedAdLoaded(): Boolean = crossPromoAdapter.isRewardedAdLoaded()

    @JvmStatic
    fun loadInterstitialAd(
        params: MolocoAdRequestParams,
        originListener: AdLoad.Listener,
    ) {
        // Both results are posted rather than called inline, so the Unity listener never runs
        // inside the adapter's own callback.
        crossPromoAdapter.loadInterstitialAd(
            params = params,
            listener = object : AdLoad.Listener {
                override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                    handler.post {
                        originListener.onAdLoadSuccess(molocoAd)
                    }
                }

                override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                    handler.post {
                        originListener.onAdLoadFailed(molocoAdError)
                    }
                }
            },
        )
    }

    @JvmStatic
    fun showInterstitialAd(originListener: InterstitialAdShowListener) {
        // All four show callbacks are forwarded, each one posted to the bridge thread.
        crossPromoAdapter.showInterstitialAd(
            listener = object : InterstitialAdShowListener {
                override fun onAdShowSuccess(molocoAd: MolocoAd) {
                    handler.post {
                        originListener.onAdShowSuccess(molocoAd)
                    }
                }

                override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                    handler.post {
                        originListener.onAdShowFailed(molocoAdError)
                    }
                }

                override fun onAdClicked(molocoAd: MolocoAd) {
                    handler.post {
                        originListener.onAdClicked(molocoAd)
                    }
                }

                override fun onAdHidden(molocoAd: MolocoAd) {
                    handler.post {
                        originListener.onAdHidden(molocoAd)
                    }
                }
            },
        )
    }

    @JvmStatic
    fun loadRewardedAd(
        params: MolocoAdRequestParams,
        originListener: AdLoad.Listener,
    ) {
        crossPromoAdapter.loadRewardedAd(
            params = params,
            listener = object : AdLoad.Listener {
                override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                    handler.post {
                        originListener.onAdLoadSuccess(molocoAd)
                    }
                }

                override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                    handler.post {
                        originListener.onAdLoadFailed(molocoAdError)
                    }
                }
            }
        )
    }

    @JvmStatic
    fun showRewardedAd(originListener: RewardedInterstitialAdShowListener) {
        // Five of the seven callbacks reach Unity; video start and completion are dropped.
        crossPromoAdapter.showRewardedAd(
            listener = object : RewardedInterstitialAdShowListener {
                override fun onAdShowSuccess(molocoAd: MolocoAd) {
                    handler.post {
                        originListener.onAdShowSuccess(molocoAd)
                    }
                }

                override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                    handler.post {
                        originListener.onAdShowFailed(molocoAdError)
                    }
                }

                override fun onAdClicked(molocoAd: MolocoAd) {
                    handler.post {
                        originListener.onAdClicked(molocoAd)
                    }
                }

                override fun onAdHidden(molocoAd: MolocoAd) {
                    handler.post {
                        originListener.onAdHidden(molocoAd)
                    }
                }

                override fun onUserRewarded(molocoAd: MolocoAd) {
                    handler.post {
                        originListener.onUserRewarded(molocoAd)
                    }
                }

                override fun onRewardedVideoStarted(molocoAd: MolocoAd) {
                    // Not forwarded to Unity.
                }

                override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
                    // Not forwarded to Unity.
                }
            }
        )
    }

    @JvmStatic
    fun loadAndShowBannerAd(
        params: MolocoBannerAdRequestParams,
        yPosition: Int,
        originListener: MolocoAdapterBannerListener,
    ) {
        // Of the six banner callbacks, only load success, load failure and click are forwarded.
        crossPromoAdapter.loadBannerAd(
            params = params,
            listener = object : MolocoAdapterBannerListener {
                override fun onAdLoaded(ad: MolocoAd, view: Banner) {
                    // Runs synchronously on the adapter's callback thread, so the view is handed
                    // to the banner manager before the Unity notification is even queued;
                    // yPosition is the value captured when loadAndShowBannerAd was called.
                    bannerManager.loadAndShowBannerAd(view, yPosition)
                    handler.post {
                        originListener.onAdLoaded(ad, view)
                    }
                }

                override fun onAdLoadFailed(error: MolocoAdError) {
                    handler.post {
                        originListener.onAdLoadFailed(error)
                    }
                }

                override fun onAdShowSuccess(molocoAd: MolocoAd) {
                    // Not forwarded to Unity.
                }

                override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                    // Not forwarded to Unity.
                }

                override fun onAdClicked(molocoAd: MolocoAd) {
                    handler.post {
                        originListener.onAdClicked(molocoAd)
                    }
                }

                override fun onAdHidden(molocoAd: MolocoAd) {
                    // Not forwarded to Unity.
                }
            }
        )
    }

    @JvmStatic
    fun showBannerAd(yPosition: Int) {
        // Goes only to the banner manager; the adapter is not involved.
        bannerManager.showBannerAd(yPosition)
    }

    @JvmStatic
    fun hideBannerAd() {
        bannerManager.hideBannerAd()
    }

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        MolocoLogger.setLogEnabled(enabled)
    }

    @JvmStatic
    fun destroy() {
        // Calls only the adapter's destroy; the handler thread and banner manager are not touched
        // here.
        crossPromoAdapter.destroy()
    }
}
