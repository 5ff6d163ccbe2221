/*
 * Captures an ad unit's id, network, creative and revenue when the event is created, so later
 * changes to the unit don't alter a message already made. toJson writes those fields with the
 * event name.
 */
package com.obvero.adprovider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad event with the unit's fields as they were when the event happened.
 */
public class Message {
	public final String name;
	public final String adUnitId;
	/**
	 * The only unit field that is not final, so it can be changed after the snapshot.
	 */
	public String networkName;
	public final String creativeId;
	public final float revenue;
	public final String errorMessage;

	public Message(String name, AdUnit adUnit) {
		this(name, adUnit, null);
	}

	public Message(String name, AdUnit adUnit, String errorMessage) {
		this.name = name;
		this.adUnitId = adUnit.adUnitId;
		this.networkName = adUnit.networkName;
		this.creativeId = adUnit.creativeId;
		this.revenue = adUnit.revenue;
		this.errorMessage = errorMessage;
	}

	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("adUnitId", adUnitId);
		json.put("networkName", networkName);
		json.put("creativeId", creativeId);
		json.put("revenue", Float.valueOf(revenue));
		// putOpt adds errorMessage only when it is non-null.
		json.putOpt("errorMessage", errorMessage);
		return json.toString();
	}
}
