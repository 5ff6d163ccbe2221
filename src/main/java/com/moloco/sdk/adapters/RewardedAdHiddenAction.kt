package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import kotlinx.coroutines.CoroutineScope

/**
 * Invokes the hidden callback on the rewarded interstitial ad show listener
 */
internal fun RewardedAdHiddenAction(
    listener: RewardedInterstitialAdShowListener?,
    molocoAd: MolocoAd
): suspend CoroutineScope.() -> Unit = {
    listener?.onAdHidden(molocoAd)
}
