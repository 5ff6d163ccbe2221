/*
 * A bidding-token event: the name is fixed at construction and the other fields are filled in
 * afterwards. The token and errorMessage go into the JSON only when non-null.
 */
package com.obvero.adprovider;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenMessage {
	public final String name;
	public String adUnitId;
	public String token;
	public String errorMessage;

	public TokenMessage(String name) {
		this.name = name;
	}

	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("adUnitId", adUnitId);
		json.putOpt("token", token);
		json.putOpt("errorMessage", errorMessage);
		return json.toString();
	}
}
