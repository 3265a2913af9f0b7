/*
 * Shows the register dialog's clear-password button only while the password field has focus, is
 * enabled and holds text; any other case hides it.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnFocusChangeListener;

final class PasswordFocusListener implements OnFocusChangeListener {
    private RegisterDialog dialog;

    PasswordFocusListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (dialog.passwordInput.getText().toString().length() != 0 && hasFocus && dialog.passwordInput.isEnabled()) {
            dialog.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            dialog.clearPasswordButton.setVisibility(View.GONE);
        }
    }
}
