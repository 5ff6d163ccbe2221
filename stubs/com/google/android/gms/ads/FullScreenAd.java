/*
 * Not a class of Google Mobile Ads: the part its InterstitialAd and RewardedAd share, in these
 * stand-ins. A load is answered on the main looper: it fails when the ad unit id is empty, and
 * otherwise the first adapter the request has network extras for serves the ad. A shown ad reports
 * its impression and pays for it from the "rusd" extra of that adapter (the CPM floor in hundredths
 * of a USD). Hooks play the user's click and close on the ad on screen.
 */
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;
import java.util.function.Supplier;

public abstract class FullScreenAd {
    /** Hooks: the request handed to the last load, and the ad on screen (null when none). */
    public static AdRequest lastRequest;
    public static FullScreenAd showing;

    private final Bundle extras;
    private final ResponseInfo responseInfo;
    private OnPaidEventListener onPaidEventListener;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenAd(AdRequest request) {
        Class<?> adapter = request.networkExtras.isEmpty() ? null : request.networkExtras.keySet().iterator().next();
        extras = request.networkExtras.get(adapter);
        responseInfo = new ResponseInfo(UUID.randomUUID().toString(),
                adapter == null ? null : new AdapterResponseInfo(adapter.getSimpleName()));
    }

    protected static <T extends FullScreenAd> void loadAd(String adUnitId, AdRequest request, AdLoadCallback<T> callback, Supplier<T> ad) {
        lastRequest = request;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) callback.onAdFailedToLoad(new LoadAdError("The ad unit id is empty"));
            else callback.onAdLoaded(ad.get());
        });
    }

    protected void present() {
        showing = this;
        fullScreenContentCallback.onAdShowedFullScreenContent();
        fullScreenContentCallback.onAdImpression();
        // One impression pays CPM / 1000: rusd / 100 / 1000 USD, which is rusd * 10 micros.
        long valueMicros = extras == null ? 0 : Long.parseLong(extras.getString("rusd", "0")) * 10;
        onPaidEventListener.onPaidEvent(new AdValue(1, "USD", valueMicros));
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /** Hook: the user clicks the ad on screen. */
    public static void playClick() {
        showing.fullScreenContentCallback.onAdClicked();
    }

    /** Hook: the user closes the ad on screen. */
    public static void playClose() {
        FullScreenAd ad = showing;
        showing = null;
        ad.fullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
