package com.valmevex.opensdk.operate;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.common.User;
import com.valmevex.opensdk.utils.AccountManager;

/**
 * Logs in with the username and password. A password field still holding the saved-token marker
 * logs the saved account in with its token instead.
 */
final class LoginClickListener implements OnClickListener {
    private LoginController owner;

    LoginClickListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        String username = owner.usernameEdit.getText().toString().trim();
        String password = owner.passwordEdit.getText().toString();
        User account = AccountManager.findAccountByName(username);
        if (owner.fakePassword.equals(password) && account != null && !TextUtils.isEmpty(account.getToken())) {
            owner.reLoginWithToken(account.getToken(), 0, false);
            return;
        }
        owner.loginWithPassword(username, password, 0, false);
    }
}
