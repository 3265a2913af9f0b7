/*
 * Handles the reply to a password-change request made from AlterPasswordActivity. Every callback
 * first dismisses the activity's loadingDialog. A successful reply closes the activity with result
 * 12, and any other outcome leaves it open and shows a toast.
 */
package com.valmevex.opensdk.mos.activity;

import android.widget.Toast;

import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;

final class AlterPasswordCallback extends ResponseCallback {
	private AlterPasswordActivity activity;

	AlterPasswordCallback(AlterPasswordActivity ui) {
		activity = ui;
	}

	@Override
	public final void onSuccess(Object result) {
		ServerReply reply = (ServerReply) result;
		activity.loadingDialog.dismiss();
		// A zero getStatus() counts as success. Result 12 makes UserCenterActivity show its
		// success toast. Otherwise the getMsg() text is shown.
		if (reply.getStatus() == 0) {
			activity.setResult(12);
			activity.finish();
		} else {
			Toast.makeText(
					activity.getApplicationContext(),
					reply.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onNoNetwork() {
		activity.loadingDialog.dismiss();
		// After the dialog is closed, the rest of the no-network handling is left to
		// ResponseCallback.
		super.onNoNetwork();
	}

	@Override
	public final void onMessage(String message) {
		activity.loadingDialog.dismiss();
		// The message text is ignored, and the same fixed failure toast is shown for every
		// message.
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
