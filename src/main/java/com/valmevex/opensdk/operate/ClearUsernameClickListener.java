/*
 * Click listener that empties owner.usernameEdit; setText("") also fires the field's text
 * watchers, which then see an empty field.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Clears the username field of the login dialog.
 */
final class ClearUsernameClickListener implements OnClickListener {
    private LoginController owner;

    ClearUsernameClickListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        owner.usernameEdit.setText("");
    }
}
