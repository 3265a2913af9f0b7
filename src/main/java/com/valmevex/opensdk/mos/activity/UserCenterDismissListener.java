package com.valmevex.opensdk.mos.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class UserCenterDismissListener implements OnClickListener {
	private UserCenterActivity activity;

	UserCenterDismissListener(UserCenterActivity paramUserCenterActivity) {
		this.activity = paramUserCenterActivity;
	}

	/**
	 * Only closes the exit dialog. The account and this screen are left as they are.
	 */
	public final void onClick(View paramView) {
		this.activity.exitDialog.dismiss();
	}
}
