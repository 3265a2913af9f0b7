package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the register dialog in place of the login dialog; its back button shows the login dialog
 * again.
 */
final class ShowNextDialogClickListener implements OnClickListener {
    private LoginController owner;

    ShowNextDialogClickListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        owner.loginDialog.dismiss();
        RegisterDialog.getInstance(owner.activity, owner.loginDialog).show();
    }
}
