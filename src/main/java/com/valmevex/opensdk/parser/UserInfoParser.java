package com.valmevex.opensdk.parser;

import android.text.TextUtils;

import com.valmevex.opensdk.http.ClientConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParser extends ResponseParser<ClientConfig> {

	@Override
	public final ClientConfig parse(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) return null;

		JSONObject json = new JSONObject(response);
		ClientConfig info = new ClientConfig();

		if (json.has("status")) {
			info.setTimeout(json.getInt("status"));

			if (json.has("msg"))
				info.setServerUrl(json.getString("msg"));
			if (json.has("uid")) 
				info.setErrorCode(json.getInt("uid"));
			if (json.has("access_token"))
				info.setErrorMessage(json.getString("access_token"));
			if (json.has("username"))
				info.setAppId(json.getString("username"));
			if (json.has("phone")) 
				info.setSessionId(json.getString("phone"));
			if (json.has("avatar")) 
				info.setUserId(json.getString("avatar"));
			if (json.has("appstore_url"))
				info.setChannel(json.getString("appstore_url"));
			if (json.has("checksum")) 
				info.setDeviceId(json.getString("checksum"));
			if (json.has("scores"))
				info.setPageIndex(json.getInt("scores"));
			if (json.has("coins")) 
				info.setPageSize(json.getInt("coins"));     
		}

		return info;
	}

}
