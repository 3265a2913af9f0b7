package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Leaves the phone login dialog for the username login dialog.
 */
final class CancelClickListener implements OnClickListener {
    private LoginController owner;

    CancelClickListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        owner.phoneLoginDialog.dismiss();
        owner.showUserLogin(false);
    }
}
