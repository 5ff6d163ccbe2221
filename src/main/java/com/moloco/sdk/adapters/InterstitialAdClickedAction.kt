package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import kotlinx.coroutines.CoroutineScope

/**
 * Invokes the click callback on the interstitial ad show listener
 */
internal fun InterstitialAdClickedAction(listener: InterstitialAdShowListener?, molocoAd: MolocoAd): suspend CoroutineScope.() -> Unit =
    {
        listener?.onAdClicked(molocoAd)
    }
