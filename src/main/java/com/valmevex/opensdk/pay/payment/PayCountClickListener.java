/*
 * Only holds the list dialog and shows that same instance on every click.
 */
package com.valmevex.opensdk.pay.payment;

import android.app.Dialog;
import android.view.View;

/**
 * Opens the list of card denominations.
 */
final class PayCountClickListener implements View.OnClickListener {
    private final Dialog listDialog;

    PayCountClickListener(LvanPayCenterActivity activity, Dialog listDialog) {
        this.listDialog = listDialog;
    }

    public final void onClick(View v) {
        listDialog.show();
    }
}
