package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * Hands the username input and the verification code input to the dialog's reset step.
 */
final class ResetPasswordClickListener implements OnClickListener {
    private final EditText usernameInput;
    private PasswordRecoveryDialog dialog;

    ResetPasswordClickListener(PasswordRecoveryDialog dialog, EditText usernameInput) {
        this.dialog = dialog;
        this.usernameInput = usernameInput;
    }

    @Override
    public void onClick(View view) {
        String username = usernameInput.getText().toString().trim();
        String code = dialog.codeEdit.getText().toString().trim();
        PasswordRecoveryDialog.requestVerifyCode(dialog, username, code);
    }
}
