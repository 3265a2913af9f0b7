/*
 * Text watcher that sets the owner's passwordClearButton to GONE on each change that leaves the
 * field empty, and to VISIBLE otherwise.
 */
package com.valmevex.opensdk.operate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the password clear button of the login dialog while the field holds text.
 */
final class ClearButtonTextWatcher implements TextWatcher {
    private LoginController owner;

    ClearButtonTextWatcher(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // This checks only the length, not focus or whether the field is enabled, so typing shows
        // the button either way.
        owner.passwordClearButton.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
