/*
 * Forwards a rewarded-video-completed event to the listener if one is set; a null listener drops
 * it.
 */
package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

internal fun dispatchRewardedVideoCompleted(listener: RewardedInterstitialAdShowListener?, molocoAd: MolocoAd) {
    listener?.onRewardedVideoCompleted(molocoAd)
}
