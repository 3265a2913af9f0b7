/*
 * Closes the dialog passed at construction on each click. The activity argument is not stored.
 */
package com.valmevex.opensdk.mos.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DialogDismissListener implements OnClickListener {
	private final Dialog dialog;

	DialogDismissListener(UserCenterActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
