/*
 * Stand-in for the Vungle SDK's first-party data, reached as VungleAds.firstPartyData: custom
 * key-value data and the user's revenue figures, kept here for the SDK (and tests) to read.
 */
package com.vungle.ads;

import java.util.HashMap;
import java.util.Map;

public class FirstPartyData {
    private final Map<String, String> customData = new HashMap<>();
    private Revenue revenue = new Revenue();

    public Map<String, String> getCustomData() {
        return customData;
    }

    public Revenue getRevenue() {
        return revenue;
    }

    public void clearAll() {
        customData.clear();
        revenue = new Revenue();
    }

    public static class Revenue {
        private Float last30DaysUserPltvUsd;

        public Float getLast30DaysUserPltvUsd() {
            return last30DaysUserPltvUsd;
        }

        public void setLast30DaysUserPltvUsd(float value) {
            last30DaysUserPltvUsd = value;
        }
    }
}
