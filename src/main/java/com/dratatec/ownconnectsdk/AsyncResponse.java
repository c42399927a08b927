/*
 * Callback contract that receives a JSON array response and may throw JSONException.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;
import org.json.JSONException;

public interface AsyncResponse {
	public void onResponse(JSONArray response) throws JSONException;
}
