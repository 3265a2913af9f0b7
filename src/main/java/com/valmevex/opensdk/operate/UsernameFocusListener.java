/*
 * Shows the register dialog's clear-username button only when the username field has focus, is
 * enabled and is not empty; losing focus, an empty field or a disabled field hides it.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnFocusChangeListener;

final class UsernameFocusListener implements OnFocusChangeListener {
    private RegisterDialog dialog;

    UsernameFocusListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (dialog.usernameInput.getText().toString().length() != 0 && hasFocus && dialog.usernameInput.isEnabled()) {
            dialog.clearUsernameButton.setVisibility(View.VISIBLE);
        } else {
            dialog.clearUsernameButton.setVisibility(View.GONE);
        }
    }
}
