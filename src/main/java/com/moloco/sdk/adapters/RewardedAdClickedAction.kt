package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import kotlinx.coroutines.CoroutineScope

/**
 * Invokes the clicked callback on the rewarded ad show listener
 */
internal fun RewardedAdClickedAction(
    listener: RewardedInterstitialAdShowListener?,
    molocoAd: MolocoAd
): suspend CoroutineScope.() -> Unit = {
    listener?.onAdClicked(molocoAd)
}
