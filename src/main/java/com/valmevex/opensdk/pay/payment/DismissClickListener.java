/*
 * Click handler that only closes the dialog it was given, whatever view was clicked.
 */
package com.valmevex.opensdk.pay.payment;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissClickListener(LvanPayCenterActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
