package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens password recovery in place of the login dialog; its back button shows the login dialog
 * again.
 */
final class DismissDialogShowNextClickListener implements OnClickListener {
    private LoginController owner;

    DismissDialogShowNextClickListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        owner.loginDialog.dismiss();
        PasswordRecoveryDialog.getInstance(owner.activity, owner.loginDialog).showCheckUserDialog();
    }
}
