/*
 * Handles the username step of password recovery. It trims the entry into dialog.username and
 * checks, in turn, that it is not empty, that its length is 4 to 20 and that its characters are
 * allowed. The first failure shows one toast and stops; otherwise PasswordRecoveryDialog is asked
 * to check the user.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.common.DeviceUtils;

/**
 * Verifies the entered username (length and allowed characters) and submits it.
 */
final class UsernameSubmitListener implements OnClickListener {
    private PasswordRecoveryDialog dialog;

    UsernameSubmitListener(PasswordRecoveryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        boolean isVerifyPass = true;
        dialog.username = dialog.usernameEdit.getText().toString().trim();
        String username = dialog.username;
        {
            if (username == null || username.length() == 0) {
                DeviceUtils.showShortToast(dialog.activity,
                        dialog.activity.getResources().getString(DeviceUtils.getStringId(dialog.activity,
                                "username_empty")));
                isVerifyPass = false;
            } else if (username.length() < 4 || username.length() > 20) {
                DeviceUtils.showShortToast(dialog.activity,
                        dialog.activity.getResources().getString(DeviceUtils.getStringId(dialog.activity,
                                "invalidusername")));
                isVerifyPass = false;
            } else {
                // Unlike registration, any mix of letters, digits and underscores passes, even
                // with a leading digit or underscore: "_9ab" is accepted.
                if (!username.matches("^[A-Za-z_0-9]+$")) {
                    DeviceUtils.showShortToast(dialog.activity,
                            dialog.activity.getResources().getString(DeviceUtils.getStringId(dialog.activity,
                                    "usernamecontains")));
                    isVerifyPass = false;
                }
            }
        }

        if (!isVerifyPass) {
            return;
        }

        PasswordRecoveryDialog.requestUserCheck(dialog, dialog.username);
    }
}
