/*
 * Digital Turbine provider on the Inneractive SDK: it creates interstitial units bound to itself
 * and reports initialization as the SDK does.
 */
package com.obvero.digitalturbineadprovider;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.AdUnit;

public class DigitalTurbineAdProvider extends AdProvider {
    public static String getNativeSdkVersion() {
        return InneractiveAdManager.getVersion();
    }

    @Override
    public AdUnit getInterstitialAdUnit(String adUnitId) {
        return new DigitalTurbineInterstitialAdUnit(this, adUnitId);
    }

    @Override
    public boolean isInitialized() {
        return InneractiveAdManager.wasInitialized();
    }
}
