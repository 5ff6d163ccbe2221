/*
 * Stand-in for the Moloco SDK's banner view, com.moloco.sdk.publisher.Banner: a 320x50 dp grey
 * view whose click (performClick, or a tap) reports onAdClicked to its show listener.
 */
package com.moloco.sdk.publisher

import android.content.Context
import android.graphics.Color
import android.view.View

class Banner internal constructor(context: Context, private val adUnitId: String) : View(context) {
    var adShowListener: AdShowListener? = null
    private var ad: MolocoAd? = null

    init {
        minimumWidth = (320 * resources.displayMetrics.density).toInt()
        minimumHeight = (50 * resources.displayMetrics.density).toInt()
        setBackgroundColor(Color.GRAY)
        setOnClickListener { ad?.let { adShowListener?.onAdClicked(it) } }
    }

    fun load(listener: AdLoad.Listener?) = Moloco.load(adUnitId, 0f, listener) { ad = it }
}
