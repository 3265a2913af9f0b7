package com.valmevex.opensdk.parser;

import android.text.TextUtils;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentInfoParser extends ResponseParser<UserInfo>{
	private void downloadIcon(String noticeIcon) {
		new IconDownloader(this, noticeIcon).start();
	}

	@Override
	public final UserInfo parse(String response) throws JSONException {
		if (TextUtils.isEmpty(response)) return null;

		JSONObject json = new JSONObject(response);
		UserInfo user = null;

		if (json.has("status")) {
			user = new UserInfo();
			user.setUsername(json.getString("status"));

			// Only status "0" carries payment details. There "device_id", "mark" and every channel
			// field are required, and a missing one throws JSONException.
			if (user.getUsername().equals("0")) {
				user.setSessionId(json.getString("device_id"));
				user.setNickname(json.getString("mark"));

				JSONArray channels = json.getJSONArray("payment_channels");
				List<DeviceUtils> rolelist = new ArrayList<DeviceUtils>();
				int len = channels.length();
				for (int i = 0; i < len; ++i) {
					DeviceUtils role = new DeviceUtils();
					role.setRetries(channels.getJSONObject(i).getInt("channel_id"));
					role.setHost(channels.getJSONObject(i).getString("channel_label"));
					role.setTimeout(channels.getJSONObject(i).getInt("channel_type"));
					role.setLevel(channels.getJSONObject(i).getInt("max_payment_amount"));
					role.setCode(channels.getJSONObject(i).getInt("min_payment_amount"));
					
					String path = channels.getJSONObject(i).getString("icon");
					role.setPath(path);
					// Starts one background download per icon, so n channels start n threads
					// before parse returns.
					downloadIcon(path);
					rolelist.add(role);
				}
				user.setRoles(rolelist);

				if (json.has("payment_min_amount"))
					user.setVipLevel(json.getInt("payment_min_amount"));
				if (json.has("payment_allow_coins"))
					user.setRank(json.getInt("payment_allow_coins"));
				if (json.has("payment_allow_coupon"))
					user.setGold(json.getInt("payment_allow_coupon"));
				if (json.has("payment_allow_scores"))
					user.setScore(json.getInt("payment_allow_scores"));
				if (json.has("scores_allow_redeem"))
					user.setAge(json.getInt("scores_allow_redeem"));

				if (json.has("exchange_rate_coins")) {
					// Rates arrive as strings, e.g. "0.1" gives 0.1f. A non-numeric value throws
					// NumberFormatException.
					user.setVolume(Float.valueOf(json.getString("exchange_rate_coins")));
				}
				if (json.has("exchange_rate_scores")) {
					user.setProgress(Float.valueOf(json.getString("exchange_rate_scores")));
				}

				if (json.has("notifications")) {
					JSONObject jsonObject = json.getJSONObject("notifications");
					if (jsonObject.has("payment_sdk")) {
						String  noticeIcon = jsonObject.getString("payment_sdk");
						user.setAvatarUrl(noticeIcon);
					}
				}

				// Both banners reuse targetJsonObject. An image URL is stored and downloaded,
				// while a target URL is only stored.
				JSONObject jsonObject = null;
				JSONObject targetJsonObject = null;
				if (json.has("banners")) {
					jsonObject = json.getJSONObject("banners");
					if (jsonObject.has("payment_sdk")) {
						targetJsonObject = jsonObject.getJSONObject("payment_sdk");
						if (targetJsonObject.has("image_url")) {
							user.setEmail(targetJsonObject.getString("image_url"));
							downloadIcon(targetJsonObject.getString("image_url"));
						}
						if (targetJsonObject.has("target_url"))
							user.setAddress(targetJsonObject.getString("target_url"));
					}
					if (jsonObject.has("user_center_sdk")) {
						targetJsonObject = jsonObject.getJSONObject("user_center_sdk");
						if (targetJsonObject.has("image_url")) {
							user.setRealName(targetJsonObject.getString("image_url"));
							downloadIcon(targetJsonObject.getString("image_url"));
						}
						if (targetJsonObject.has("target_url"))
							user.setBirthday(targetJsonObject.getString("target_url"));
					}
				}
			}

			// "msg" is copied whatever the status value is.
			if (json.has("msg"))
				user.setPhone(json.getString("msg"));
		}

		return user;
	}

}
