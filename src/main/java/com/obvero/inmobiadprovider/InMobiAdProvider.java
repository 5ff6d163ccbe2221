/*
 * Answers each interstitial ad unit request with a new InMobiInterstitialAdUnit bound to this
 * provider and the given id; only the interstitial getter is overridden.
 */
package com.obvero.inmobiadprovider;

import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.AdUnit;

public class InMobiAdProvider extends AdProvider {
    @Override
    public AdUnit getInterstitialAdUnit(String adUnitId) {
        return new InMobiInterstitialAdUnit(this, adUnitId);
    }
}
