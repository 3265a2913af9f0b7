/*
 * Pulls a readable message out of a JSON reply, falling back to the raw text whenever the reply is
 * not shaped as expected.
 */
package com.valmevex.opensdk.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageParser extends ResponseParser<String>{

	// Returns the server's message for a non-zero code, otherwise the raw response.
	public static String extractMessage(String response) {
		try {
			if (TextUtils.isEmpty(response)) return response;

			JSONObject json = new JSONObject(response);
			if (json.has("code") == false) return response;

			int code = json.getInt("code");
			if (code != 0) {
				if (json.has("message"))
					return json.getString("message");
				else 
					return response;
			} 
		} catch (JSONException e) {
			// Malformed JSON or a non-integer "code" lands here and falls through to returning the
			// raw text, so parse never actually throws.
			e.printStackTrace();

		}
		return response;
	}

	@Override
	public final String parse(String response) throws JSONException {
		return extractMessage(response);
	}

}
