/*
 * Forwards a given load error to the banner listener as a failed load, without altering it.
 */
package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoAdapterBannerListener

internal class BannerLoadFailedReport(
    private val listener: MolocoAdapterBannerListener,
    private val error: MolocoAdError
) {
    fun report() {
        listener.onAdLoadFailed(error)
    }
}
