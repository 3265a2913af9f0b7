/*
 * Handles the confirm click in password recovery. It trims both entries onto the dialog and
 * checks, in order, that they match, that the password is not empty and that its length is valid.
 * Only when all three pass does it ask PasswordRecoveryDialog to submit the reset with the
 * checksum given at construction. Each failed check shows one toast and stops.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.valmevex.opensdk.common.DeviceUtils;

/**
 * Confirms the recovery password: checks that the repeated password matches
 * and that its length is valid, then submits it with the given checksum.
 */
final class PasswordSubmitListener implements OnClickListener {
    private final EditText passwordInput;
    private final EditText confirmInput;
    private final String checksum;
    private PasswordRecoveryDialog dialog;

    PasswordSubmitListener(PasswordRecoveryDialog dialog, EditText passwordInput, EditText confirmInput, String checksum) {
        this.dialog = dialog;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.checksum = checksum;
    }

    @Override
    public void onClick(View view) {
        boolean isVerifyPass;
        dialog.password = passwordInput.getText().toString().trim();
        dialog.confirmPassword = confirmInput.getText().toString().trim();

        // Matching is tested first, so two empty fields pass it and are caught by the empty check
        // below.
        isVerifyPass = dialog.password.equals(dialog.confirmPassword);
        if (!isVerifyPass) {
            DeviceUtils.showLongToast(dialog.activity,
                    "您输入的确认密码和新密码不一致，请确认.");
        } else if (dialog.password.length() == 0) {
            DeviceUtils.showShortToast(dialog.activity,
                    dialog.activity.getResources().getString(DeviceUtils.getStringId(dialog.activity,
                            "pwd_empty")));
            isVerifyPass = false;
        } else if (dialog.password.length() > 0 && dialog.password.length() < 6 || dialog.password.length() > 20) {
            DeviceUtils.showShortToast(dialog.activity, dialog.activity.getResources().getString(DeviceUtils
                    .getStringId(dialog.activity, "invalidPassword")));
            isVerifyPass = false;
        }

        if (!isVerifyPass) {
            return;
        }

        PasswordRecoveryDialog.requestPasswordReset(dialog, checksum);
    }
}
