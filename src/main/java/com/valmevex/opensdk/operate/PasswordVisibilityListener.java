/*
 * Switches the register dialog's password field between plain and masked text after each click,
 * based on the show-password checkbox.
 */
package com.valmevex.opensdk.operate;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;

final class PasswordVisibilityListener implements OnClickListener {
    private RegisterDialog host;

    PasswordVisibilityListener(RegisterDialog dialog) {
        host = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Each click sets the method from the box state rather than flipping it, so the field
        // always matches the box.
        if (host.showPasswordCheck.isChecked()) {
            host.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            host.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
