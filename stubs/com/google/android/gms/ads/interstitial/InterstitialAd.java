/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.interstitial.InterstitialAd; it loads
 * and shows as FullScreenAd describes.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(AdRequest request) {
        super(request);
    }

    /**
     * The context is ignored here; Google Mobile Ads requires it non-null.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        loadAd(adUnitId, request, callback, () -> new InterstitialAd(request));
    }

    public void show(Activity activity) {
        present();
    }
}
