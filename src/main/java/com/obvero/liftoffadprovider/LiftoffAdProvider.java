package com.obvero.liftoffadprovider;

import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.AdUnit;

/**
 * Only bidding interstitials are supported. Rewarded requests fall back to the base class and get
 * null.
 */
public class LiftoffAdProvider extends AdProvider {
    @Override
    public AdUnit getInterstitialAdUnit(String adUnitId) {
        return new LiftoffInterstitialAdUnit(this, adUnitId);
    }
}
