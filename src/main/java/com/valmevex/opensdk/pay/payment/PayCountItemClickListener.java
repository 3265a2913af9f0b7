/*
 * Copies the tapped denomination from activity.cardTypeItems into payCountText, which
 * ExternalPayTask later sends as card_amount, then closes the list.
 */
package com.valmevex.opensdk.pay.payment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Puts the picked card denomination into the card dialog and closes the list.
 */
final class PayCountItemClickListener implements AdapterView.OnItemClickListener {
    private LvanPayCenterActivity activity;
    private final Dialog listDialog;

    PayCountItemClickListener(LvanPayCenterActivity activity, Dialog listDialog) {
        this.activity = activity;
        this.listDialog = listDialog;
    }

    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position indexes cardTypeItems directly, so that list must match the order of the rows
        // shown.
        activity.payCountText.setText(activity.cardTypeItems.get(position));
        listDialog.dismiss();
    }
}
