/*
 * Keeps the register dialog's enabled flag equal to the agreement checkbox state, which
 * RegisterClickListener checks before it allows registration.
 */
package com.valmevex.opensdk.operate;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class ProtocolCheckListener implements OnCheckedChangeListener {
    private RegisterDialog host;

    ProtocolCheckListener(RegisterDialog dialog) {
        host = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the box itself rather than the isChecked argument.
        if (host.agreementCheck.isChecked()) {
            host.enabled = true;
        } else {
            host.enabled = false;
        }
    }
}
