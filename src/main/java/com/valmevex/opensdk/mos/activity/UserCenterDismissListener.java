/*
 * Closes the activity's exit dialog on click and leaves the activity open.
 */
package com.valmevex.opensdk.mos.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class UserCenterDismissListener implements OnClickListener {
	private UserCenterActivity activity;

	UserCenterDismissListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.exitDialog.dismiss();
	}
}
