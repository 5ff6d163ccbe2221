/*
 * On each layout change, marks the video ad's layout as changed. It then pushes the video view's
 * left, top, width and height, converted with pxToDp, to the page's JavaScript through
 * videoApi.setVideoFrame. The push happens only when the player is ready, frame sync is on, and a
 * controller with a player and a video view exist.
 */
package com.ixnedor.sdk.internal;

import android.content.Context;
import android.view.View;

import com.ixnedor.sdk.ads.video.VideoAd;

public final class VideoLayoutListener implements View.OnLayoutChangeListener {
    public final VideoAd videoAd;

    public VideoLayoutListener(final VideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Set before any check, so the change is recorded even when no frame is sent.
        videoAd.layoutChanged = true;

        if (videoAd.playerReady) {
            VideoController vc = videoAd.videoController;
            if (vc != null && vc.player != null && videoAd.frameSyncEnabled) {
                View w = videoAd.videoView;
                if (w != null) {
                    Context context = videoAd.context;
                    // Read from the video view itself, not from the bounds passed to this
                    // callback. getLeft and getTop are relative to that view's parent.
                    Object[] data = new Object[]{
                            DisplayUtils.pxToDp(context, w.getLeft()),
                            DisplayUtils.pxToDp(context, w.getTop()),
                            DisplayUtils.pxToDp(context, w.getWidth()),
                            DisplayUtils.pxToDp(context, w.getHeight())
                    };
                    JsBridge.callJs(videoAd.webView, true, "videoApi.setVideoFrame", data);
                }
            }
        }
    }
}
