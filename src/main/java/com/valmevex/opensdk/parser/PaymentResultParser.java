/*
 * Maps a price-calculation reply onto a CalcPayResult; a non-empty reply always returns an object,
 * which is filled only when it carries a "status", whatever its value.
 */
package com.valmevex.opensdk.parser;

import android.text.TextUtils;

import com.valmevex.opensdk.pay.bean.CalcPayResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentResultParser extends ResponseParser<CalcPayResult>{

	@Override
	public final CalcPayResult parse(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) return null;

		JSONObject json = new JSONObject(response);
		CalcPayResult res = new CalcPayResult();

		if (json.has("status")) {
			res.setStatus(json.getInt("status"));

			if (json.has("msg")) {
				res.setMsg(json.getString("msg"));
			}
			if (json.has("order_amount")) {
				// Amounts go through getString and then Float.valueOf, so 9.9 and "9.9" both give
				// 9.9f, while a non-numeric value throws NumberFormatException.
				res.setOrderAmount(Float.valueOf(json.getString("order_amount")));
			}
			if (json.has("rewards_points_used")) {
				res.setUsedIntegral(json.getInt("rewards_points_used"));
			}
			if (json.has("rewards_points_discount")) {
				res.setIntegralCounteract(Float.valueOf(json
						.getString("rewards_points_discount")));
			}
			if (json.has("coupon_used")) {
				res.setUsedCoupon(json.getString("coupon_used"));
			}
			if (json.has("coupon_discount")) {
				res.setCouponCounteract(Float.valueOf(json.getString("coupon_discount")));
			}
			if (json.has("coins_discount")) {
				res.setCoinCounteract(Float.valueOf(json.getString("coins_discount")));
			}
			if (json.has("payment_amount")) {
				// The payable amount must be a whole number: "12" gives 12, but "12.5" throws
				// NumberFormatException out of parse.
				res.setPayNum(Integer.valueOf(json.getString("payment_amount")));
			}
			if (json.has("coins_used")) {
				res.setUsedCoins(json.getInt("coins_used"));
			}
		}

		return res;
	}

}
