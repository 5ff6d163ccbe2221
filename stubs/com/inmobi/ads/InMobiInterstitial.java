/*
 * Stand-in for the InMobi SDK's com.inmobi.ads.InMobiInterstitial, the interstitial of one
 * placement. load answers on the main looper with a bid equal to the floor_price of its extras;
 * show reports the impression on the main looper. Hooks play a failed load, a failed display, and
 * the user's click and close on the ad shown; lastExtras keeps what the last load was handed.
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    /** The extras handed to the last load. */
    public static Map<String, String> lastExtras;
    private static InMobiAdRequestStatus nextLoadFailure;
    private static boolean nextDisplayFails;
    private static InMobiInterstitial shown;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private Map<String, String> extras = new HashMap<>();
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Hook: the next load fails with this status. */
    public static void failNextLoad(InMobiAdRequestStatus.StatusCode code, String message) {
        nextLoadFailure = new InMobiAdRequestStatus(code, message);
    }

    /** Hook: the next show fails to display. */
    public static void failNextDisplay() {
        nextDisplayFails = true;
    }

    /** Hook: the user clicks the ad shown. */
    public static void userClick() {
        shown.listener.onAdClicked(shown, new HashMap<>());
    }

    /** Hook: the user closes the ad shown. */
    public static void userClose() {
        InMobiInterstitial ad = shown;
        shown = null;
        ad.listener.onAdDismissed(ad);
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void load() {
        lastExtras = extras;
        InMobiAdRequestStatus failure = nextLoadFailure;
        nextLoadFailure = null;
        handler.post(() -> {
            if (failure != null) {
                listener.onAdLoadFailed(this, failure);
                return;
            }
            ready = true;
            double bid = Double.parseDouble(extras.getOrDefault("floor_price", "0"));
            listener.onAdLoadSucceeded(this, new AdMetaInfo("creative-" + placementId, bid));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        boolean fails = nextDisplayFails;
        nextDisplayFails = false;
        ready = false;
        shown = fails ? null : this;
        handler.post(() -> {
            if (fails) {
                listener.onAdDisplayFailed(this);
            } else {
                listener.onAdImpression(this);
            }
        });
    }
}
