package com.valmevex.opensdk.pay.payment;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.valmevex.opensdk.utils.DialogUtils;

/**
 * The coupon button: while the code is editable it asks the server for the deductions
 * (CalcPayCallback then locks the code); once locked it unlocks the code for editing.
 */
final class ExchangeClickListener implements View.OnClickListener {
    private LvanPayCenterActivity activity;
    private CharSequence confirmLabel;
    private Drawable codeBackground;

    ExchangeClickListener(LvanPayCenterActivity activity) {
        this.activity = activity;
        this.confirmLabel = activity.ticketButton.getText();
        this.codeBackground = activity.ticketEdit.getBackground();
    }

    public final void onClick(View v) {
        if (activity.ticketEdit.isEnabled()) {
            activity.loadingDialog = DialogUtils.createLoadingDialog(activity, null, null, false);
            activity.loadingDialog.show();
            activity.requestDeduction();
        } else {
            activity.ticketEdit.setEnabled(true);
            activity.ticketEdit.setBackground(codeBackground);
            activity.ticketButton.setText(confirmLabel);
        }
    }
}
