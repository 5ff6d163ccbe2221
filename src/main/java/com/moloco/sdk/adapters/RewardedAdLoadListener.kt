/*
 * Relays a rewarded ad's load result to the optional publisher listener on the adapter's main
 * scope and updates the adapter's shared state: success stores the ad, failure clears it, and both
 * reset the in-progress flag so another load can start.
 */
package com.moloco.sdk.adapters

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAd
import kotlinx.coroutines.launch

internal class RewardedAdLoadListener(
    private val adapter: MolocoCrossPromoAdapter,
    private val rewarded: RewardedInterstitialAd,
    private val listener: AdLoad.Listener?,
) : AdLoad.Listener {

    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        MolocoLogger.warn("MolocoCrossPromoAdapter", "Moloco Cross Promo adapter rewarded ad load failed: ${molocoAdError.description}")

        adapter.mainScope.launch {
            listener?.onAdLoadFailed(molocoAdError)
        }

        adapter.rewardedAdLoadingInProgress.set(false)
        adapter.rewardedAd = null
    }

    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        MolocoLogger.info("MolocoCrossPromoAdapter", "Moloco Cross Promo adapter rewarded ad loaded successfully")

        // Set before the callback is launched, so the listener never runs while the adapter still
        // holds no ad.
        adapter.rewardedAd = rewarded

        adapter.mainScope.launch {
            listener?.onAdLoadSuccess(molocoAd)
        }

        adapter.rewardedAdLoadingInProgress.set(false)
    }
}
