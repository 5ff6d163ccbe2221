/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoadCallback, the base of the load
 * callbacks of InterstitialAd and RewardedAd.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
