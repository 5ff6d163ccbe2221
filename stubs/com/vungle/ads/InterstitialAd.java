/*
 * Stand-in for the Vungle SDK's com.vungle.ads.InterstitialAd. load answers on the main looper: an
 * empty bid payload fails, any other loads an ad whose creative id is computed from the payload.
 * play reports start and impression on the main looper; the hooks userClick and userClose play the
 * user's click and close on the ad being played.
 */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd extends BaseAd {
    private static InterstitialAd playing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseAdListener listener;
    private boolean playable;

    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
    }

    public void setAdListener(BaseAdListener listener) {
        this.listener = listener;
    }

    public void load(String bidPayload) {
        handler.post(() -> {
            if (bidPayload == null || bidPayload.isEmpty()) {
                listener.onAdFailedToLoad(this, new VungleError(10001, "Bid payload is empty"));
                return;
            }
            creativeId = "crid-" + Integer.toHexString(bidPayload.hashCode());
            playable = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean canPlayAd() {
        return playable;
    }

    public void play(Context context) {
        playable = false;
        playing = this;
        handler.post(() -> {
            listener.onAdStart(this);
            listener.onAdImpression(this);
        });
    }

    /** Hook: the user clicks the ad being played. */
    public static void userClick() {
        playing.listener.onAdClicked(playing);
    }

    /** Hook: the user closes the ad being played, which ends it. */
    public static void userClose() {
        InterstitialAd ad = playing;
        playing = null;
        ad.listener.onAdEnd(ad);
    }
}
