package com.valmevex.opensdk.pay.payment;

import android.view.View;

import com.valmevex.opensdk.utils.DialogUtils;

/**
 * The back button does what the back key does: the result dialog for the current state.
 */
final class ShowDialogClickListener implements View.OnClickListener {
    private LvanPayCenterActivity activity;

    ShowDialogClickListener(LvanPayCenterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.exitDialog = DialogUtils.createPayResultDialog(activity, LvanPayCenterActivity.payCallback, activity.resultCode, false, activity.payArgs);
        activity.exitDialog.show();
    }
}
