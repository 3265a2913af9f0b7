/*
 * Keeps the register dialog's clear-username button in step with the username text: shown whenever
 * the field has text and hidden when it is empty, regardless of focus. Only onTextChanged acts;
 * the other two callbacks do nothing.
 */
package com.valmevex.opensdk.operate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class UsernameTextWatcher implements TextWatcher {
    private RegisterDialog dialog;

    UsernameTextWatcher(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 0) {
            dialog.clearUsernameButton.setVisibility(View.VISIBLE);
        } else {
            dialog.clearUsernameButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
