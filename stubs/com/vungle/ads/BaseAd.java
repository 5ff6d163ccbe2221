/*
 * Stand-in for the Vungle SDK's com.vungle.ads.BaseAd, the common part of its ads: the creative id
 * of the loaded ad.
 */
package com.vungle.ads;

public class BaseAd {
    protected String creativeId;

    public String getCreativeId() {
        return creativeId;
    }
}
