/*
 * Google AdMob provider that creates interstitial and rewarded video ad units tied to itself and
 * an ad unit id, and names the ad source that served a loaded ad.
 */
package com.obvero.googleadprovider;

import android.text.TextUtils;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.InterstitialAdUnit;
import com.obvero.adprovider.RewardedVideoAdUnit;

public class GoogleAdProvider extends AdProvider {
    public GoogleAdProvider() {
        // Fallback name that resolveNetwork returns when the response gives no ad source.
        networkName = "Google AdMob";
    }

    @Override
    public InterstitialAdUnit getInterstitialAdUnit(String adUnitId) {
        return new GoogleInterstitialAdUnit(this, adUnitId);
    }

    @Override
    public RewardedVideoAdUnit getRewardedVideoAdUnit(String adUnitId) {
        return new GoogleRewardedVideoAdUnit(this, adUnitId);
    }

    /**
     * The ad source of the adapter that served the ad, or networkName when the response names none.
     */
    public String resolveNetwork(ResponseInfo responseInfo) {
        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        String adSourceName = adapterResponseInfo == null ? null : adapterResponseInfo.getAdSourceName();
        // isEmpty covers both a missing adapter, which leaves adSourceName null, and an empty
        // source name.
        return TextUtils.isEmpty(adSourceName) ? networkName : adSourceName;
    }

    /**
     * The int cast drops the fraction toward zero, so 1.2345678 becomes 1234567.8, then 1234567,
     * then about 1.234567.
     */
    public float roundToSixDigits(float value) {
        // Truncates to six decimal places
        return (int) (value * 1.0E6f) / 1.0E6f;
    }
}
