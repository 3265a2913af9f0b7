/*
 * Registers with the trimmed username and password on click, but only when the agreement flag is
 * on; otherwise it shows a toast asking the user to confirm.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.common.DeviceUtils;

final class RegisterClickListener implements OnClickListener {
    private RegisterDialog host;

    RegisterClickListener(RegisterDialog dialog) {
        host = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (host.enabled) {
            // Values are stored on the host before validation, so they stay set even when
            // checkInput rejects them.
            host.password = host.passwordInput.getText().toString().trim();
            host.username = host.usernameInput.getText().toString().trim();
            if (!host.checkInput(1, host.username, host.password)) {
                return;
            }
            host.register(host.username, host.password);
            return;
        }
        DeviceUtils.showShortToast(host.activity, host.activity.getResources().getString(DeviceUtils.getStringId(host.activity, "Registration_confirm")));
    }
}
