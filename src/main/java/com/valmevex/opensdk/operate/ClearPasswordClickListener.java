/*
 * Click listener that empties owner.passwordEdit; setText("") also fires the field's text
 * watchers, which then see an empty field.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Clears the password field of the login dialog.
 */
final class ClearPasswordClickListener implements OnClickListener {
    private LoginController owner;

    ClearPasswordClickListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View v) {
        owner.passwordEdit.setText("");
    }
}
