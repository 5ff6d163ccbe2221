package com.moloco.sdk.adapters.unity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.moloco.sdk.publisher.Banner

/**
 * Places banners in a full-screen layer over the activity's content. The banner reference is kept
 * on the calling thread, so a show or hide right after a load acts on the new banner; every view
 * change runs on the UI thread.
 */
class UnityBannerManager(private val activityProvider: () -> Activity) {
    /** Touched on the UI thread only. */
    private lateinit var layer: FrameLayout
    private var banner: Banner? = null

    fun initialize() {
        val activity = activityProvider()
        activity.runOnUiThread {
            layer = FrameLayout(activity)
            activity.addContentView(layer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** Replaces the banner on screen with this one, at yPosition pixels from the top. */
    fun loadAndShowBannerAd(banner: Banner, yPosition: Int) {
        val old = this.banner
        this.banner = banner
        activityProvider().runOnUiThread {
            (old?.parent as? ViewGroup)?.removeView(old)
            layer.addView(banner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            place(banner, yPosition)
        }
    }

    fun showBannerAd(yPosition: Int) {
        val banner = banner ?: return
        activityProvider().runOnUiThread { place(banner, yPosition) }
    }

    fun hideBannerAd() {
        val banner = banner ?: return
        activityProvider().runOnUiThread { banner.visibility = View.GONE }
    }

    private fun place(banner: Banner, yPosition: Int) {
        banner.y = yPosition.toFloat()
        banner.visibility = View.VISIBLE
    }
}
