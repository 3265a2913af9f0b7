/*
 * Click handler for a dialog of the user center. It reads "apkurl" from AppContext and opens it
 * with an ACTION_VIEW intent from the activity, or shows a toast when it is empty. The cast throws
 * ClassCastException if another type is stored under that key.
 */
package com.valmevex.opensdk.mos.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.valmevex.opensdk.config.AppContext;

final class UserCenterDownloadClickListener implements OnClickListener {
	private UserCenterActivity activity;
	private final Dialog dialog;

	UserCenterDownloadClickListener(UserCenterActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * Opens "apkurl" for download, or toasts when it is empty.
	 */
	public final void onClick(View view) {
		String url = (String) AppContext.get("apkurl");
		// TextUtils.isEmpty treats null as empty, so a missing key also leads to the toast.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			this.activity.startActivity(intent);
		} else {
			Toast.makeText(this.activity.getApplicationContext(), "下载游戏商店失败", Toast.LENGTH_SHORT).show();
		}
		// The dialog is dismissed on both paths.
		this.dialog.dismiss();
	}
}
