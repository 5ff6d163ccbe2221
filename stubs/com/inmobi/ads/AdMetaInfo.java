/*
 * Stand-in for the InMobi SDK's com.inmobi.ads.AdMetaInfo, what a loaded ad tells of itself: its
 * creative id and its bid.
 */
package com.inmobi.ads;

public class AdMetaInfo {
    private final String creativeID;
    private final double bid;

    public AdMetaInfo(String creativeID, double bid) {
        this.creativeID = creativeID;
        this.bid = bid;
    }

    public String getCreativeID() {
        return creativeID;
    }

    public double getBid() {
        return bid;
    }
}
