package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import kotlinx.coroutines.CoroutineScope

/**
 * Invokes the show failed callback on the rewarded interstitial ad show listener
 */
internal fun RewardedAdNotLoadedAction(listener: RewardedInterstitialAdShowListener?): suspend CoroutineScope.() -> Unit = {
    listener?.onAdShowFailed(
        MolocoAdError(
            "MolocoCrossPromoAdapter",
            "RewardedAd",
            MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED,
            MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED.description
        )
    )
}
