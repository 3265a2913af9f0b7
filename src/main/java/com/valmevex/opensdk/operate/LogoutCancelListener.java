/*
 * Cancels logout by closing the logout dialog. It shows the assistive overlay again, which the
 * dialog hid on opening, but only while an account is still logged in.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.mos.assist.AssistiveOverlay;
import com.valmevex.opensdk.utils.AccountManager;

final class LogoutCancelListener implements OnClickListener {
    private LogoutDialog logoutDialog;
    private final AssistiveOverlay overlay;

    LogoutCancelListener(LogoutDialog logoutDialog, AssistiveOverlay assistiveOverlay) {
        this.logoutDialog = logoutDialog;
        overlay = assistiveOverlay;
    }

    @Override
    public final void onClick(View v) {
        logoutDialog.dialog.dismiss();
        if (AccountManager.getCurrentAccount().isLoggedIn()) {
            overlay.show();
        }
    }
}
