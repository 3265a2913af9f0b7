package com.valmevex.opensdk.operate;

import android.view.View;

/**
 * Shows the password clear button of the login dialog while the focused field holds text.
 */
final class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    private LoginController owner;

    LoginPasswordFocusListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (owner.passwordEdit.getText().toString().length() != 0 && hasFocus && owner.passwordEdit.isEnabled()) {
            owner.passwordClearButton.setVisibility(View.VISIBLE);
        } else {
            owner.passwordClearButton.setVisibility(View.GONE);
        }
    }
}
