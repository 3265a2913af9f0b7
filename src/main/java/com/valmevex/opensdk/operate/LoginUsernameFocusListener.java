/*
 * Focus listener that shows usernameClearButton only when the username field holds text, has focus
 * and is enabled; any other state hides it.
 */
package com.valmevex.opensdk.operate;

import android.view.View;

final class LoginUsernameFocusListener implements View.OnFocusChangeListener {
    private LoginController owner;

    LoginUsernameFocusListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (owner.usernameEdit.getText().toString().length() == 0
                || !hasFocus || !owner.usernameEdit.isEnabled()) {
            owner.usernameClearButton.setVisibility(View.GONE);
        } else {
            owner.usernameClearButton.setVisibility(View.VISIBLE);
        }
    }
}
