/*
 * Turns a JSON reply into a list of change records, one per element of its "data" array, each with
 * an optional note, amount and timestamp. A missing status, a non-zero status or a missing "data"
 * key all give null rather than an empty list.
 */
package com.valmevex.opensdk.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valmevex.opensdk.mos.data.ChangeRecord;

public final class ChangeRecordParser  extends ResponseParser<ArrayList<ChangeRecord>>{

	@Override
	public final ArrayList<ChangeRecord> parse(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) return null;

		JSONObject json = new JSONObject(response);
		if (json.has("status") == false) return null;

		int retStatus = json.getInt("status");
		if (retStatus != 0) return null;

		if (json.has("data") == false) return null;

		// An empty "data" array still returns an empty list, so callers can tell it apart from the
		// null failure cases.
		ArrayList<ChangeRecord> list = new ArrayList<ChangeRecord>();
		JSONArray values = json.getJSONArray("data");
		JSONObject valObject;
		for (int i = 0; i < values.length(); ++i) {
			ChangeRecord change = new ChangeRecord();
			valObject = values.getJSONObject(i);

			if (valObject.has("change_note"))
				change.setNote(valObject.getString("change_note"));
			if (valObject.has("change_amount"))
				change.setAmount(valObject.getInt("change_amount"));
			if (valObject.has("changed_ts"))
				change.setChangedTime(valObject.getLong("changed_ts"));

			list.add(change);
		}

		return list;
	}
}
