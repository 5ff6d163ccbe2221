/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds: it holds the request
 * configuration and opens the ad inspector, which needs a test device in that configuration.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static OnAdInspectorClosedListener adInspectorClosedListener;

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        MobileAds.requestConfiguration = requestConfiguration;
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        if (requestConfiguration.getTestDeviceIds().isEmpty()) {
            listener.onAdInspectorClosed(new AdInspectorError("The request configuration lists no test device"));
        } else {
            adInspectorClosedListener = listener;
        }
    }

    /** Hook: the user closes the open ad inspector. Returns false when none was open. */
    public static boolean closeAdInspector() {
        OnAdInspectorClosedListener listener = adInspectorClosedListener;
        adInspectorClosedListener = null;
        if (listener != null) listener.onAdInspectorClosed(null);
        return listener != null;
    }
}
