package com.valmevex.opensdk.mos.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.config.AppContext;

final class OpenUrlClickListener implements OnClickListener {
	private UserCenterActivity activity;

	OpenUrlClickListener(UserCenterActivity paramUserCenterActivity) {
		this.activity = paramUserCenterActivity;
	}

	/**
	 * Opens "user_target_url" with any app handling VIEW. An empty or missing value does nothing.
	 */
	public final void onClick(View paramView) {
		String str = (String) AppContext.get("user_target_url");
		if (!TextUtils.isEmpty(str))
			try {
				this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
				return;
			} catch (Exception localException) {
				this.activity.showDownloadDialog();
				return;
			}
	}
}
