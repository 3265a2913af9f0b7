package com.valmevex.opensdk.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valmevex.opensdk.mos.data.TimedValue;

public final class ChangeRecordParser  extends ResponseParser<ArrayList<TimedValue>>{

	@Override
	public final ArrayList<TimedValue> parse(String response) throws JSONException {
		// Returns null for an empty response, a missing or non-zero status, or a missing "data".
		// An empty array gives an empty list.
		if (TextUtils.isEmpty(response)) return null;

		JSONObject json = new JSONObject(response);
		if (json.has("status") == false) return null;

		int retStatus = json.getInt("status");
		if (retStatus != 0) return null;

		if (json.has("data") == false) return null;

		ArrayList<TimedValue> list = new ArrayList<TimedValue>();
		JSONArray values = json.getJSONArray("data");
		JSONObject valObject;
		for (int i = 0; i < values.length(); ++i) {
			TimedValue val = new TimedValue();
			// Each element must be an object. Absent keys leave that entry's defaults.
			valObject = values.getJSONObject(i);

			if (valObject.has("change_note"))
				val.setLabel(valObject.getString("change_note"));
			if (valObject.has("change_amount"))
				val.setCount(valObject.getInt("change_amount"));
			if (valObject.has("changed_ts"))
				val.setTimestamp(valObject.getLong("changed_ts"));

			list.add(val);
		}

		return list;
	}
}
