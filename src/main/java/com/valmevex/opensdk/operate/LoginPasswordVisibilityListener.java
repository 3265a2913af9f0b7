/*
 * Checkbox listener that shows the password as plain text when checked and masks it with dots when
 * unchecked.
 */
package com.valmevex.opensdk.operate;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class LoginPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private LoginController owner;

    LoginPasswordVisibilityListener(LoginController controller) {
        this.owner = controller;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            owner.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            owner.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation can move the cursor, so the cursor is put back at the end:
        // for 8 characters it goes to position 8.
        owner.passwordEdit.setSelection(owner.passwordEdit.getText().length());
    }
}
