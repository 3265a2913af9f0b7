/*
 * Handles the server reply to PhoneBindActivity's phone-binding request. Every outcome closes the
 * activity's commit dialog. Failures show a short toast. A reply with status zero returns the
 * phone to the caller and closes the screen.
 */
package com.valmevex.opensdk.mos.activity;

import android.content.Intent;
import android.widget.Toast;

import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;

final class BindPhoneCallback extends ResponseCallback {
	private PhoneBindActivity activity;

	BindPhoneCallback(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(String message) {
		this.activity.commitDialog.dismiss();
		Toast.makeText(this.activity.getApplicationContext(), "绑定手机失败，请重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onError() {
		this.activity.commitDialog.dismiss();
		Toast.makeText(this.activity.getApplicationContext(), "网络不给力，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onNoNetwork() {
		Toast.makeText(this.activity.getApplicationContext(), "网络连接失败，请检查网络设置后重试", Toast.LENGTH_SHORT).show();
		this.activity.commitDialog.dismiss();
	}

	@Override
	public final void onSuccess(Object result) {
		// The cast assumes the request always delivers a ServerReply. Any other type throws
		// ClassCastException before the dialog is dismissed.
		ServerReply reply = (ServerReply) result;
		this.activity.commitDialog.dismiss();
		if (reply.getStatus() == 0) {
			Intent intent = new Intent();
			intent.putExtra("phone", this.activity.phone);
			// Result code 10, with the bound number under the "phone" extra, is what the launching
			// screen receives once this activity finishes.
			this.activity.setResult(10, intent);
			this.activity.stopCountDown();
			this.activity.finish();
		} else {
			// On any other value, getMsg is shown as the toast text.
			Toast.makeText(this.activity.getApplicationContext(), reply.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
}
