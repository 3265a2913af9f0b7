/*
 * Turns a JSON payment-history reply into a list of PaymentRecord objects, one per element of its
 * "data" array. An empty reply, a missing or non-zero status, or a missing "data" key returns
 * null; a "data" array with no elements returns an empty list.
 */
package com.valmevex.opensdk.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valmevex.opensdk.mos.data.PaymentRecord;

public final class PaymentRecordParser extends ResponseParser<ArrayList<PaymentRecord>>{

	@Override
	public final ArrayList<PaymentRecord> parse(String response) throws JSONException {
		if (TextUtils.isEmpty(response))
			return null;

		JSONObject json = new JSONObject(response);
		if (json.has("status") == false)
			return null;

		int retStatus = json.getInt("status");
		if (retStatus != 0)
			return null;
		if (json.has("data") == false)
			return null;

		ArrayList<PaymentRecord> list = new ArrayList<PaymentRecord>();
		JSONArray values = json.getJSONArray("data");
		JSONObject valObject;
		for (int i = 0; i < values.length(); ++i) {
			PaymentRecord record = new PaymentRecord();
			// Every field is optional per element, so a record keeps its defaults for absent keys;
			// an element that is not a JSON object throws and discards the list built so far.
			valObject = values.getJSONObject(i);
			if (valObject.has("app_name"))
				record.setAppName(valObject.getString("app_name"));
			if (valObject.has("product_name"))
				record.setProductName(valObject.getString("product_name"));
			if (valObject.has("payment_amount"))
				record.setPaymentAmount(valObject.getInt("payment_amount")); 
			if (valObject.has("payment_time")) {
				record.setPaymentTime(valObject.getLong("payment_time"));
			}
			if (valObject.has("order_amount"))
				record.setOrderAmount(valObject.getInt("order_amount")); 
			if (valObject.has("scores_discount"))
				record.setScoresDiscount(valObject.getInt("scores_discount"));
			if (valObject.has("coupon_discount"))
				record.setCouponDiscount(valObject.getInt("coupon_discount"));
			if (valObject.has("coins_discount"))
				record.setCoinsDiscount(valObject.getInt("coins_discount"));
			list.add(record);
		}

		return list;
	}

}
