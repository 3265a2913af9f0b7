/*
 * Click listener that only dismisses the Dialog it was built with, whichever view is clicked.
 */
package com.valmevex.opensdk.mos.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DismissDialogListener implements OnClickListener {
	private final Dialog dialog;

	DismissDialogListener(IntegralRecordActivity activity, final Dialog dlg) {
		dialog = dlg;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
