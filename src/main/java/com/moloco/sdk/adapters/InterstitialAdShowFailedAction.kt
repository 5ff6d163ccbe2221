package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAdError
import kotlinx.coroutines.CoroutineScope

/**
 * Invokes the show failed callback on the interstitial ad show listener
 */
internal fun InterstitialAdShowFailedAction(
    listener: InterstitialAdShowListener?,
    error: MolocoAdError
): suspend CoroutineScope.() -> Unit = {
    listener?.onAdShowFailed(error)
}
