/*
 * Builds a PaymentInfo from the payment-config reply and, as a side effect, starts background
 * downloads of every channel icon and banner image it names, so IconDownloader can cache them in
 * AppContext. Only a status of "0" fills the channel list, limits, exchange rates, notice and
 * banners, while any status still gets msg. An empty reply or one without "status" gives null, and
 * a missing required key under status "0" throws JSONException.
 */
package com.valmevex.opensdk.parser;

import android.text.TextUtils;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.common.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentInfoParser extends ResponseParser<PaymentInfo>{
	/**
	 * Each call starts a new thread that nothing waits for, so parse returns before images arrive,
	 * and a URL that repeats is fetched once per occurrence.
	 */
	private void downloadIcon(String noticeIcon) {
		new IconDownloader(this, noticeIcon).start();
	}

	@Override
	public final PaymentInfo parse(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) return null;

		JSONObject json = new JSONObject(response);
		PaymentInfo info = null;

		if (json.has("status")) {
			info = new PaymentInfo();
			info.setStatus(json.getString("status"));

			// getString turns a numeric status into text, so both 0 and "0" in the reply reach
			// this branch.
			if (info.getStatus().equals("0")) {
				// Unlike the optional fields further down, device_id, mark, payment_channels and
				// every per-channel key are required; a missing one throws and aborts the whole
				// parse.
				info.setDeviceId(json.getString("device_id"));
				info.setMark(json.getString("mark"));

				JSONArray channels = json.getJSONArray("payment_channels");
				List<DeviceUtils> channelList = new ArrayList<DeviceUtils>();
				int len = channels.length();
				for (int i = 0; i < len; ++i) {
					DeviceUtils channel = new DeviceUtils();
					channel.setChannelId(channels.getJSONObject(i).getInt("channel_id"));
					channel.setChannelLabel(channels.getJSONObject(i).getString("channel_label"));
					channel.setChannelType(channels.getJSONObject(i).getInt("channel_type"));
					channel.setMaxPaymentAmount(channels.getJSONObject(i).getInt("max_payment_amount"));
					channel.setMinPaymentAmount(channels.getJSONObject(i).getInt("min_payment_amount"));
					
					String path = channels.getJSONObject(i).getString("icon");
					channel.setIcon(path);
					downloadIcon(path);
					channelList.add(channel);
				}
				info.setPaymentChannels(channelList);

				if (json.has("payment_min_amount"))
					info.setPaymentMinAmount(json.getInt("payment_min_amount"));
				if (json.has("payment_allow_coins"))
					info.setPaymentAllowCoins(json.getInt("payment_allow_coins"));
				if (json.has("payment_allow_coupon"))
					info.setPaymentAllowCoupon(json.getInt("payment_allow_coupon"));
				if (json.has("payment_allow_scores"))
					info.setPaymentAllowScores(json.getInt("payment_allow_scores"));
				if (json.has("scores_allow_redeem"))
					info.setScoresAllowRedeem(json.getInt("scores_allow_redeem"));

				// Rates are read as text and then parsed, so both 1.5 and "1.5" give 1.5f, while a
				// non-numeric value throws NumberFormatException rather than JSONException.
				if (json.has("exchange_rate_coins")) {
					info.setExchangeRateCoins(Float.valueOf(json.getString("exchange_rate_coins")));
				}
				if (json.has("exchange_rate_scores")) {
					info.setExchangeRateScores(Float.valueOf(json.getString("exchange_rate_scores")));
				}

				if (json.has("notifications")) {
					JSONObject jsonObject = json.getJSONObject("notifications");
					if (jsonObject.has("payment_sdk")) {
						String  noticeIcon = jsonObject.getString("payment_sdk");
						info.setPaymentSdk(noticeIcon);
					}
				}

				// Each of the two banner slots is optional on its own; when one is present, its
				// image URL is also queued for download.
				JSONObject jsonObject = null;
				JSONObject targetJsonObject = null;
				if (json.has("banners")) {
					jsonObject = json.getJSONObject("banners");
					if (jsonObject.has("payment_sdk")) {
						targetJsonObject = jsonObject.getJSONObject("payment_sdk");
						if (targetJsonObject.has("image_url")) {
							info.setBannerUrl(targetJsonObject.getString("image_url"));
							downloadIcon(targetJsonObject.getString("image_url"));
						}
						if (targetJsonObject.has("target_url"))
							info.setTargetUrl(targetJsonObject.getString("target_url"));
					}
					if (jsonObject.has("user_center_sdk")) {
						targetJsonObject = jsonObject.getJSONObject("user_center_sdk");
						if (targetJsonObject.has("image_url")) {
							info.setUserBannerUrl(targetJsonObject.getString("image_url"));
							downloadIcon(targetJsonObject.getString("image_url"));
						}
						if (targetJsonObject.has("target_url"))
							info.setUserTargetUrl(targetJsonObject.getString("target_url"));
					}
				}
			}

			if (json.has("msg"))
				info.setMsg(json.getString("msg"));
		}

		return info;
	}

}
