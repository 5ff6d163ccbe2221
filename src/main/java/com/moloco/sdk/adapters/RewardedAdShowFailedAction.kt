package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import kotlinx.coroutines.CoroutineScope

/**
 * Invokes the ad show failed callback on the rewarded interstitial ad show listener
 */
internal fun RewardedAdShowFailedAction(
    listener: RewardedInterstitialAdShowListener?,
    error: MolocoAdError
): suspend CoroutineScope.() -> Unit = {
    listener?.onAdShowFailed(error)
}
