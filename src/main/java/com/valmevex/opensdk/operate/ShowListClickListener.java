package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the saved-phone popup of the phone login dialog.
 */
final class ShowListClickListener implements OnClickListener {
    private LoginController owner;

    ShowListClickListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        owner.phoneListDialog.show();
    }
}
