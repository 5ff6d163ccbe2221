/*
 * Reports an interstitial load failure because the SDK is not initialized, using the request's ad
 * unit id.
 */
package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAdError

internal class InterstitialNotInitializedFailureReport(
    private val listener: AdLoad.Listener?,
    private val params: MolocoAdRequestParams
) {
    fun report() {
        // The listener may be null, and in that case no failure is reported at all.
        listener?.onAdLoadFailed(
            MolocoAdError(
                "MolocoCrossPromoAdapter",
                params.adUnitId,
                MolocoAdError.ErrorType.AD_LOAD_FAILED_SDK_NOT_INIT,
                "Moloco SDK is not initialized",
            )
        )
    }
}
