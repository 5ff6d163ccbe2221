/*
 * Stand-in for Google Mobile Ads' AdMob adapter, com.google.ads.mediation.admob.AdMobAdapter. The
 * project names it only as the key of its network extras in an AdRequest.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
