/*
 * Recomputes deductions whenever the score field changes, giving updateDeduction both current
 * inputs and the flags true, false, the reverse of CoinWatcher. CalcPayCallback detaches it while
 * writing server values into the field.
 */
package com.valmevex.opensdk.pay.payment;

import android.text.Editable;
import android.text.TextWatcher;

final class PointsWatcher implements TextWatcher {
    private LvanPayCenterActivity activity;

    PointsWatcher(LvanPayCenterActivity activity) {
        this.activity = activity;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    public final void afterTextChanged(Editable s) {
        activity.updateDeduction(activity.getScoreInput(), activity.getCoinInput(), true, false);
    }
}
