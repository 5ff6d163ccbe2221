/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.OnAdInspectorClosedListener: called
 * with null when the opened ad inspector closes, or with the error when it could not open.
 */
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
