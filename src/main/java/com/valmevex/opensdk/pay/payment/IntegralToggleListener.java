/*
 * On any change to the box, the new checked state goes unread; updateDeduction runs again with the
 * current points and coin inputs and the flags true, false.
 */
package com.valmevex.opensdk.pay.payment;

import android.widget.CompoundButton;

/**
 * Ticking or unticking the points box recalculates the deductions.
 */
final class IntegralToggleListener implements CompoundButton.OnCheckedChangeListener {
    private LvanPayCenterActivity activity;

    IntegralToggleListener(LvanPayCenterActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.updateDeduction(activity.getScoreInput(), activity.getCoinInput(), true, false);
    }
}
