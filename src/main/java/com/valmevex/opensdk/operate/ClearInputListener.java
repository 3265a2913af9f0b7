/*
 * Empties the register dialog's password field when the attached view is clicked, and leaves the
 * username field as it is.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

final class ClearInputListener implements OnClickListener {
    private RegisterDialog host;

    ClearInputListener(RegisterDialog dialog) {
        host = dialog;
    }

    @Override
    public final void onClick(View v) {
        host.passwordInput.setText("");
    }
}
