/*
 * Tells a banner listener that a load request failed because another banner load is already under
 * way.
 */
package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoAdapterBannerListener

internal class BannerAlreadyLoadingFailureReport(
    private val listener: MolocoAdapterBannerListener,
    private val params: MolocoBannerAdRequestParams,
) {
    fun report() {
        // The error carries the request's ad unit id and the generic load-failed type.
        listener.onAdLoadFailed(
            MolocoAdError(
                "MolocoCrossPromoAdapter",
                params.adUnitId,
                MolocoAdError.ErrorType.AD_LOAD_FAILED,
                "Banner ad is already loading",
            )
        )
    }
}
