/*
 * Passes an already built load error to the banner listener's load-failed callback without
 * changing it.
 */
package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoAdapterBannerListener

internal class BannerLoadErrorReport(
    private val listener: MolocoAdapterBannerListener,
    private val error: MolocoAdError,
) {
    fun report() {
        listener.onAdLoadFailed(error)
    }
}
