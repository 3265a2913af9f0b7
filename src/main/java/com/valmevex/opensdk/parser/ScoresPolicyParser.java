/*
 * Reads the "scores_policy" text from a JSON reply, returning null for an empty or malformed reply
 * or one without that key.
 */
package com.valmevex.opensdk.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScoresPolicyParser  extends ResponseParser<String>{
	private static String extractScoresPolicy(String response) {
		String scores_policy = null;
		try {
			if (TextUtils.isEmpty(response))
				return null;

			JSONObject json = new JSONObject(response);
			if(json.has("scores_policy"))
				scores_policy = json.getString("scores_policy");

		} catch (JSONException e) {
			// Errors are swallowed here, so parse never throws despite its signature.
			e.printStackTrace();
		}
		return scores_policy;
	}

	@Override
	public final String parse(String response) throws JSONException {
		return extractScoresPolicy(response);
	}
}
