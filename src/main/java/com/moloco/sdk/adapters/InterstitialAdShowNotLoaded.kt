package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAdError
import kotlinx.coroutines.CoroutineScope

/**
 * Invokes the show failed callback on the provided interstitial ad show listener with a specific
 * [MolocoAdError.ErrorType] indicating the ad was not loaded.
 * This function creates a [MolocoAdError] object with the ad type set to "InterstitialAd",
 * sets the error type to [MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED],
 * and includes a corresponding descriptive message.
 */
internal fun InterstitialAdShowNotLoaded(listener: InterstitialAdShowListener?): suspend CoroutineScope.() -> Unit = {
    listener?.onAdShowFailed(
        MolocoAdError(
            "MolocoCrossPromoAdapter",
            "InterstitialAd",
            MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED,
            MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED.description
        )
    )
}
