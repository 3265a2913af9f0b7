/*
 * Maps a JSON order reply onto an Order; a non-empty reply always yields an Order, which stays
 * unfilled if the reply has no "status".
 */
package com.valmevex.opensdk.parser;

import android.text.TextUtils;

import com.valmevex.opensdk.common.Order;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderParser extends ResponseParser<Order> {

	@Override
	public final Order parse(String response) throws JSONException {
		if (TextUtils.isEmpty(response))
			return null;

		JSONObject json = new JSONObject(response);
		Order order = new Order();

		if (json.has("status")) {
			order.setStatus(json.getInt("status"));

			// These optional fields are copied whatever the status value is, so an error reply
			// with status 1 still fills msg when it has one.
			if (json.has("msg")) {
				order.setMsg(json.getString("msg"));
			}
			if (json.has("order")) {
				order.setOrderId(json.getString("order"));
			}
			if (json.has("link")) {
				order.setPayUrl(json.getString("link"));
			}
			if (json.has("payment_channel")) {
				order.setChannel(json.getString("payment_channel"));
			}
			if (json.has("order_time")) {
				order.setOrderTime(json.getString("order_time"));
			}
		}

		return order;
	}

}
