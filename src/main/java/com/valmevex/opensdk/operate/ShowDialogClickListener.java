/*
 * Click listener that only keeps the LoginController to show its userListDialog; the same dialog
 * instance is shown on every click.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the saved-username popup of the login dialog.
 */
final class ShowDialogClickListener implements OnClickListener {
    private LoginController owner;

    ShowDialogClickListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        owner.userListDialog.show();
    }
}
