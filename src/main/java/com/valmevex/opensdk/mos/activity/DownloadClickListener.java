/*
 * On click, opens the stored app-store URL with an ACTION_VIEW intent and then closes the dialog
 * that offered it.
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

final class DownloadClickListener implements OnClickListener {

	private IntegralRecordActivity activity;
	private final Dialog dialog;

	DownloadClickListener(IntegralRecordActivity activity, final Dialog dlg) {
		this.activity = activity;
		dialog = dlg;
	}

	@Override
	public final void onClick(View v) {
		// The URL is the "apkurl" entry that UserInfoCallback stores after a successful reply. A
		// null or empty value gives a toast instead.
		String url = (String) AppContext.get("apkurl");
		if(!TextUtils.isEmpty(url)){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			activity.startActivity(intent);
		}
		else{
			Toast.makeText(
					activity.getApplicationContext(), 
					"下载游戏商店失败", Toast.LENGTH_SHORT)
					.show();
		}
		// Runs on both branches, so the dialog closes whether or not a URL was found.
		dialog.dismiss();
	}
}
