/*
 * Stand-in for the Vungle SDK's com.vungle.ads.BidTokenCallback, which receives the bidding token
 * or the reason it could not be collected.
 */
package com.vungle.ads;

public interface BidTokenCallback {
    void onBidTokenCollected(String token);

    void onBidTokenError(String error);
}
