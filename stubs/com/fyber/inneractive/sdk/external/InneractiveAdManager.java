/*
 * Stand-in for the Digital Turbine (Fyber) SDK's InneractiveAdManager. initialize keeps the app id;
 * until then the SDK is not initialized and BidTokenProvider gives no token.
 */
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {
    static String appId;

    public static void initialize(Context context, String appId) {
        InneractiveAdManager.appId = appId;
    }

    /** Hook for tests: back to the state before initialize. */
    public static void destroy() {
        appId = null;
    }

    public static boolean wasInitialized() {
        return appId != null;
    }

    public static String getVersion() {
        return "1.0.0-stand-in";
    }
}
