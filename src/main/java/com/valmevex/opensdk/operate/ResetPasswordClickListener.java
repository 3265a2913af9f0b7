/*
 * Trims the phone from the field given at construction and the code from the dialog's codeEdit,
 * then passes both on unchanged. No validation happens here, so empty strings reach
 * requestVerifyCode as they are.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * Hands the phone input and the verification code input to the dialog's reset step.
 */
final class ResetPasswordClickListener implements OnClickListener {
    private final EditText phoneInput;
    private PasswordRecoveryDialog dialog;

    ResetPasswordClickListener(PasswordRecoveryDialog dialog, EditText phoneInput) {
        this.dialog = dialog;
        this.phoneInput = phoneInput;
    }

    @Override
    public void onClick(View view) {
        String phone = phoneInput.getText().toString().trim();
        String code = dialog.codeEdit.getText().toString().trim();
        PasswordRecoveryDialog.requestVerifyCode(dialog, phone, code);
    }
}
