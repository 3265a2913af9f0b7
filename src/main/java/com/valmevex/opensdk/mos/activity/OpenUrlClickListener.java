/*
 * On click, opens the URL stored in AppContext under "user_target_url" with an ACTION_VIEW intent.
 * A null or empty value does nothing.
 */
package com.valmevex.opensdk.mos.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.config.AppContext;

final class OpenUrlClickListener implements OnClickListener {
	private UserCenterActivity activity;

	OpenUrlClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// A stored value that is not a String throws ClassCastException here, outside the try.
		String str = (String) AppContext.get("user_target_url");
		if (!TextUtils.isEmpty(str))
			try {
				this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
				return;
			} catch (Exception e) {
				this.activity.showDownloadDialog();
				return;
			}
	}
}
