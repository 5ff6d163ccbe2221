/*
 * Tells the banner listener that loading succeeded, and hands over both the loaded ad and the
 * banner object.
 */
package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdapterBannerListener

internal class BannerLoadSuccessReport(
    private val listener: MolocoAdapterBannerListener,
    private val molocoAd: MolocoAd,
    private val banner: Banner
) {
    fun report() {
        listener.onAdLoaded(molocoAd, banner)
    }
}
