/*
 * Maps an account reply onto a ServerReply; a non-empty reply always yields one, and its fields
 * are copied only when a "status" key exists, whatever its value.
 */
package com.valmevex.opensdk.parser;

import android.text.TextUtils;

import com.valmevex.opensdk.http.ServerReply;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParser extends ResponseParser<ServerReply> {

	@Override
	public final ServerReply parse(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) return null;

		JSONObject json = new JSONObject(response);
		ServerReply reply = new ServerReply();

		if (json.has("status")) {
			reply.setStatus(json.getInt("status"));

			if (json.has("msg"))
				reply.setMsg(json.getString("msg"));
			// uid, scores and coins are read with getInt, so a value that is neither a number nor
			// numeric text throws JSONException and aborts the parse.
			if (json.has("uid")) 
				reply.setUid(json.getInt("uid"));
			if (json.has("access_token"))
				reply.setAccessToken(json.getString("access_token"));
			if (json.has("username"))
				reply.setUsername(json.getString("username"));
			if (json.has("phone")) 
				reply.setPhone(json.getString("phone"));
			if (json.has("avatar")) 
				reply.setAvatar(json.getString("avatar"));
			if (json.has("appstore_url"))
				reply.setAppstoreUrl(json.getString("appstore_url"));
			if (json.has("checksum")) 
				reply.setChecksum(json.getString("checksum"));
			if (json.has("scores"))
				reply.setScores(json.getInt("scores"));
			if (json.has("coins")) 
				reply.setCoins(json.getInt("coins"));     
		}

		return reply;
	}

}
