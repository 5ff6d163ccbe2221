/*
 * Turns a failed banner creation into a load failure on the listener, with the create error's
 * description in the message.
 */
package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoAdapterBannerListener

internal class BannerCreateErrorReport(
    private val listener: MolocoAdapterBannerListener,
    private val params: MolocoBannerAdRequestParams,
    private val error: MolocoAdError.AdCreateError?
) {
    fun report() {
        // A null error still gets reported, and the text null then appears in the message.
        listener.onAdLoadFailed(
            MolocoAdError(
                "MolocoCrossPromoAdapter",
                params.adUnitId,
                MolocoAdError.ErrorType.AD_LOAD_FAILED,
                "Ad create failed: ${error?.description}",
            )
        )
    }
}
