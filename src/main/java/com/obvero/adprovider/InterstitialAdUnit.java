/*
 * Marks an ad unit as interstitial; it adds nothing to AdUnit.
 */
package com.obvero.adprovider;

public class InterstitialAdUnit extends AdUnit {
	public InterstitialAdUnit(String adUnitId) {
		super(adUnitId);
	}
}
