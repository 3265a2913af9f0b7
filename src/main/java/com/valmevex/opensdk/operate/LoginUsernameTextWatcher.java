/*
 * Text watcher that shows usernameClearButton while the username field holds text and hides it
 * when the field is empty, whatever its focus.
 */
package com.valmevex.opensdk.operate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginUsernameTextWatcher implements TextWatcher {
    private LoginController owner;

    LoginUsernameTextWatcher(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before,
            int count) {
        // Whitespace counts as text, so a single space shows the button.
        if (text.length() == 0) {
            owner.usernameClearButton.setVisibility(View.GONE);
        } else {
            owner.usernameClearButton.setVisibility(View.VISIBLE);
        }
    }
}
