/*
 * Reports a banner load failure because the SDK is not initialized, tagged with the request's ad
 * unit id.
 */
package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoAdapterBannerListener

internal class BannerNotInitializedFailureReport(
    private val listener: MolocoAdapterBannerListener,
    private val params: MolocoBannerAdRequestParams,
) {
    fun report() {
        // Uses an error type for the SDK not being initialized, separate from the generic
        // load-failed type.
        listener.onAdLoadFailed(
            MolocoAdError(
                "MolocoCrossPromoAdapter",
                params.adUnitId,
                MolocoAdError.ErrorType.AD_LOAD_FAILED_SDK_NOT_INIT,
                "Moloco SDK is not initialized",
            )
        )
    }
}
