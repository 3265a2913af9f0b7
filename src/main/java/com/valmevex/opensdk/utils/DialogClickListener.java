/*
 * Handles taps on the back button of a DialogBuilder dialog. When a backDialog was given, it shows
 * that dialog. Otherwise, if the current account is logged in, it clears SdkConfig.loginShowing
 * and shows AssistiveOverlay for the builder's activity. The built dialog is then dismissed on
 * every path.
 */
package com.valmevex.opensdk.utils;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.mos.assist.AssistiveOverlay;

final class DialogClickListener implements OnClickListener {

	private final ActivityDialog activityDialog;
	private DialogBuilder builder ;
    private final Dialog dialog;

    DialogClickListener(DialogBuilder builder,Dialog backDialog, ActivityDialog normalDialog) {
		this.builder = builder;
        this.dialog = backDialog;
        this.activityDialog = normalDialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog != null) {
            dialog.show();
        } else if (AccountManager.getCurrentAccount().isLoggedIn()) {
            SdkConfig.loginShowing = false;
            AssistiveOverlay.getInstance(builder.activity).show();
        }
        activityDialog.dismiss();
    }
}
