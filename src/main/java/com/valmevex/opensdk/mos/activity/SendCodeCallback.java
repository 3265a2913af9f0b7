/*
 * Reports the outcome of the verification-code send request from PhoneBindActivity through toasts.
 * A timeout or lost connection also stops the activity's countdown. onMessage shows the server
 * text unchanged.
 */
package com.valmevex.opensdk.mos.activity;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;

final class SendCodeCallback extends ResponseCallback {
	private PhoneBindActivity activity;

	SendCodeCallback(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(String message) {
		DeviceUtils.showShortToast(this.activity.getApplicationContext(), message);
	}

	@Override
	public final void onError() {
		// Stopping the countdown here covers a request that never reached the server.
		this.activity.stopCountDown();
		DeviceUtils.showShortToast(this.activity.getApplicationContext(), "请求超时，请检查网络后重试");
	}

	@Override
	public final void onNoNetwork() {
		this.activity.stopCountDown();
		DeviceUtils.showShortToast(this.activity.getApplicationContext(), "网络连接失败，请检查网络后重试");
	}

	@Override
	public final void onSuccess(Object result) {
		ServerReply reply = (ServerReply) result;
		// A status of zero is treated as sent. Any other value shows nothing here.
		if (reply.getStatus() == 0)
			DeviceUtils.showLongToast(this.activity.getApplicationContext(), "验证码短信已发送，请注意查收。");
	}
}
