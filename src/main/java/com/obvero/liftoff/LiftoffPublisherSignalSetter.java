/*
 * A singleton that writes first-party data straight into the Vungle SDK's firstPartyData: custom
 * string pairs, a 30-day predicted lifetime value, and a clear of all of it. No state is kept
 * locally; each call logs and then writes to the SDK.
 */
package com.obvero.liftoff;

import com.obvero.logging.TDSLog;
import com.vungle.ads.VungleAds;

public class LiftoffPublisherSignalSetter {
    public static LiftoffPublisherSignalSetter getInstance() {
        return InstanceHolder.instance;
    }

    private void log(String str) {
        TDSLog.verbose("[TDSSDK][Ads][Signals][Liftoff] " + str);
    }

    public void clearAll() {
        log("Cleared all publisher signals");
        VungleAds.firstPartyData.clearAll();
    }

    public void setCustomData(String key, String value) {
        log("Set \"" + key + "\": \"" + value + "\"");
        VungleAds.firstPartyData.getCustomData().put(key, value);
    }

    public void setLast30DaysUserPltvUsd(double value) {
        log("Set \"30DaysPLTV\": \"" + value + "\"");
        // The double is narrowed to float, so precision beyond a float's is lost.
        VungleAds.firstPartyData.getRevenue().setLast30DaysUserPltvUsd((float) value);
    }

    private static final class InstanceHolder {
        static final LiftoffPublisherSignalSetter instance = new LiftoffPublisherSignalSetter();
    }
}
