/*
 * Holds the app key shared by every interstitial unit it creates, and hands out a new
 * Moloco-backed unit per requested ad unit id, each tied back to this provider for events.
 */
package com.obvero.molocoadprovider;

import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.InterstitialAdUnit;
import com.obvero.logging.TDSLog;

public class MolocoAdProvider extends AdProvider
{

    /**
     * Stays empty until set; units refuse to initialize while it is empty.
     */
    private String appKey = "";

    // MARK: Initialization

    public MolocoAdProvider()
    {
        networkName = "moloco";
    }

    // MARK: App key

    public String getAppKey()
    {
        return appKey;
    }

    public void setAppKey(String appKey)
    {
        TDSLog.verbose("[TDSSDK][Ads][Moloco] App key set to: \"" + appKey + "\"");
        this.appKey = appKey;
    }

    // MARK: Ad units

    @Override
    public InterstitialAdUnit getInterstitialAdUnit(String desiredAdUnitId)
    {
        return new MolocoInterstitialAdUnit(this, desiredAdUnitId);
    }
}
