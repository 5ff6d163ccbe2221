package com.obvero.adprovider;

/**
 * One ad unit of a provider. A unit overrides only the requests its network supports; the others
 * do nothing, the way AdProvider's defaults offer no ad units.
 */
public class AdUnit {
	protected final String adUnitId;
	protected String networkName;
	protected String creativeId;
	protected float revenue;

	public AdUnit(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public boolean isExpired() {
		return false;
	}

	public void requestWithCpmFloor(float cpmFloor, boolean logCpmFloor) {
	}

	public void requestBiddingToken() {
	}

	public void requestWithBidPayload(String bidPayload, boolean immediateRequest) {
	}

	public void show() {
	}
}
