package com.valmevex.opensdk.mos.activity;

import android.widget.Toast;

import com.valmevex.opensdk.http.ClientConfig;
import com.valmevex.opensdk.http.ResponseCallback;

/**
 * Handles the password-change response for AlterPasswordActivity.
 */
final class AlterPasswordCallback extends ResponseCallback {
	private AlterPasswordActivity activity;

	AlterPasswordCallback(AlterPasswordActivity ui) {
		activity = ui;
	}

	@Override
	public final void onSuccess(Object result) {
		ClientConfig config = (ClientConfig) result;
		activity.loadingDialog.dismiss();
		// A zero getTimeout() counts as success. Result 12 makes UserCenterActivity show its
		// success toast. Otherwise the getServerUrl() text is shown.
		if (config.getTimeout() == 0) {
			activity.setResult(12);
			activity.finish();
		} else {
			Toast.makeText(
					activity.getApplicationContext(),
					config.getServerUrl(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onNoNetwork() {
		activity.loadingDialog.dismiss();
		super.onNoNetwork();
	}

	@Override
	public final void onMessage(String message) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity.getApplicationContext(),
				"修改密码失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onError() {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity.getApplicationContext(),
				"网络不给力，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}
}
