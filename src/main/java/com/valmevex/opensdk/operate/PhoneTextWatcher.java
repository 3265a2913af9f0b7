/*
 * Text watcher that makes codeLayout and verifyLayout visible on any change to the phone field,
 * undoing hideCodeViews. PhoneItemClickListener calls setText before hideCodeViews, so this
 * watcher runs first and its own hide still holds.
 */
package com.valmevex.opensdk.operate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A changed phone number needs a code again, so the code rows come back.
 */
final class PhoneTextWatcher implements TextWatcher {
    private LoginController owner;

    PhoneTextWatcher(LoginController controller) {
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
        owner.codeLayout.setVisibility(View.VISIBLE);
        owner.verifyLayout.setVisibility(View.VISIBLE);
    }
}
