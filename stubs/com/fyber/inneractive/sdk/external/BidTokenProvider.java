/*
 * Stand-in for the Digital Turbine (Fyber) SDK's BidTokenProvider.
 */
package com.fyber.inneractive.sdk.external;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public class BidTokenProvider {
    /** Null until the SDK is initialized; then a new token naming the app id on each call. */
    public static String getBidderToken() {
        if (!InneractiveAdManager.wasInitialized()) return null;
        var token = InneractiveAdManager.appId + ":" + UUID.randomUUID();
        return Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8));
    }
}
