/*
 * On any change to the box, the new checked state goes unread; updateDeduction runs again with the
 * current points and coin inputs and both flags false, unlike the points and coin listeners.
 */
package com.valmevex.opensdk.pay.payment;

import android.widget.CompoundButton;

/**
 * Ticking or unticking the coupon box recalculates the deductions.
 */
final class CouponToggleListener implements CompoundButton.OnCheckedChangeListener {
    private LvanPayCenterActivity activity;

    CouponToggleListener(LvanPayCenterActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.updateDeduction(activity.getScoreInput(), activity.getCoinInput(), false, false);
    }
}
