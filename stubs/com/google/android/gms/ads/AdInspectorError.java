/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdInspectorError, the error the ad
 * inspector reports when it cannot open.
 */
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    public AdInspectorError(String message) {
        super(message);
    }
}
