/*
 * Stand-in for the Moloco SDK's load and show interfaces in com.moloco.sdk.publisher.
 */
package com.moloco.sdk.publisher

interface AdLoad {
    val isLoaded: Boolean

    fun load(floor: Float, listener: Listener?)

    interface Listener {
        fun onAdLoadSuccess(molocoAd: MolocoAd)
        fun onAdLoadFailed(molocoAdError: MolocoAdError)
    }
}

interface AdShowListener {
    fun onAdShowSuccess(molocoAd: MolocoAd)
    fun onAdShowFailed(molocoAdError: MolocoAdError)
    fun onAdClicked(molocoAd: MolocoAd)
    fun onAdHidden(molocoAd: MolocoAd)
}

interface InterstitialAdShowListener : AdShowListener

interface RewardedInterstitialAdShowListener : AdShowListener {
    fun onUserRewarded(molocoAd: MolocoAd)
    fun onRewardedVideoStarted(molocoAd: MolocoAd)
    fun onRewardedVideoCompleted(molocoAd: MolocoAd)
}

interface MolocoAdapterBannerListener : AdShowListener {
    fun onAdLoaded(ad: MolocoAd, view: Banner)
    fun onAdLoadFailed(error: MolocoAdError)
}
