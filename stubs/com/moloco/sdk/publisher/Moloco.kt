/*
 * Stand-in for the Moloco SDK's entry object com.moloco.sdk.publisher.Moloco and its full-screen
 * ads. Initialization throws without a context and fails for a blank app key. A load fails for a
 * blank ad unit id; otherwise the ad's creative id comes from the ad unit id and its revenue from
 * the floor (none without a floor). A shown ad is no longer loaded. Callbacks are posted to the
 * main looper. clickShownAd, closeShownAd and rewardShownAd play the user's actions on the ad
 * being shown.
 */
package com.moloco.sdk.publisher

import android.content.Context
import android.os.Handler
import android.os.Looper

object Moloco {
    private var appContext: Context? = null
    private var shown: Pair<AdShowListener?, MolocoAd>? = null

    fun initialize(context: Context?, appKey: String, listener: (MolocoInitStatus) -> Unit) {
        val app = checkNotNull(context) { "Moloco needs a context to initialize" }.applicationContext
        if (appKey.isNotBlank()) appContext = app
        post {
            listener(MolocoInitStatus(if (appKey.isBlank()) MolocoInitStatus.Initialization.FAILURE else MolocoInitStatus.Initialization.SUCCESS))
        }
    }

    fun createInterstitial(adUnitId: String) = InterstitialAd(adUnitId)

    fun createRewardedInterstitial(adUnitId: String) = RewardedInterstitialAd(adUnitId)

    /** A banner is a view, so it needs the context of a successful initialization. */
    fun createBanner(adUnitId: String, callback: (Banner?, MolocoAdError.AdCreateError?) -> Unit) {
        val context = appContext
        if (context == null) callback(null, MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED_SUCCESSFULLY)
        else callback(Banner(context, adUnitId), null)
    }

    @JvmStatic
    fun clickShownAd() = playOnShown { listener, ad -> listener.onAdClicked(ad) }

    @JvmStatic
    fun closeShownAd() {
        playOnShown { listener, ad -> listener.onAdHidden(ad) }
        shown = null
    }

    @JvmStatic
    fun rewardShownAd() = playOnShown { listener, ad ->
        (listener as? RewardedInterstitialAdShowListener)?.run {
            onRewardedVideoCompleted(ad)
            onUserRewarded(ad)
        }
    }

    private fun playOnShown(event: (AdShowListener, MolocoAd) -> Unit) {
        val (listener, ad) = shown ?: return
        post { listener?.let { event(it, ad) } }
    }

    internal fun load(adUnitId: String, floor: Float, listener: AdLoad.Listener?, loaded: (MolocoAd) -> Unit) = post {
        if (adUnitId.isBlank()) {
            listener?.onAdLoadFailed(MolocoAdError("Moloco", adUnitId, MolocoAdError.ErrorType.AD_LOAD_FAILED, "No ad for a blank ad unit id"))
        } else {
            val ad = MolocoAd("crp-$adUnitId", floor.takeIf { it > 0f })
            loaded(ad)
            listener?.onAdLoadSuccess(ad)
        }
    }

    internal fun show(adUnitId: String, ad: MolocoAd?, listener: AdShowListener?) {
        if (ad == null) {
            val type = MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED
            return post { listener?.onAdShowFailed(MolocoAdError("Moloco", adUnitId, type, type.description)) }
        }
        shown = listener to ad
        post {
            listener?.onAdShowSuccess(ad)
            (listener as? RewardedInterstitialAdShowListener)?.onRewardedVideoStarted(ad)
        }
    }

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}

/** A full-screen ad: it loads once and shows once. */
open class FullscreenAd<L : AdShowListener> internal constructor(private val adUnitId: String) : AdLoad {
    private var ad: MolocoAd? = null

    override val isLoaded get() = ad != null

    override fun load(floor: Float, listener: AdLoad.Listener?) = Moloco.load(adUnitId, floor, listener) { ad = it }

    fun show(listener: L?) {
        Moloco.show(adUnitId, ad, listener)
        ad = null
    }
}

class InterstitialAd internal constructor(adUnitId: String) : FullscreenAd<InterstitialAdShowListener>(adUnitId)

class RewardedInterstitialAd internal constructor(adUnitId: String) : FullscreenAd<RewardedInterstitialAdShowListener>(adUnitId)
