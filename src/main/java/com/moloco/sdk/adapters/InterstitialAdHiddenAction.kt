package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import kotlinx.coroutines.CoroutineScope

/**
 * Invokes the hidden callback on the interstitial ad show listener
 */
internal fun InterstitialAdHiddenAction(listener: InterstitialAdShowListener?, molocoAd: MolocoAd): suspend CoroutineScope.() -> Unit =
    {
        listener?.onAdHidden(molocoAd)
    }
