/*
 * Marks an ad unit as rewarded video; it adds nothing to AdUnit.
 */
package com.obvero.adprovider;

public class RewardedVideoAdUnit extends AdUnit {
	public RewardedVideoAdUnit(String adUnitId) {
		super(adUnitId);
	}
}
