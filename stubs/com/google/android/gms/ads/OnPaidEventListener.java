/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.OnPaidEventListener, told what a shown
 * ad earned.
 */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
