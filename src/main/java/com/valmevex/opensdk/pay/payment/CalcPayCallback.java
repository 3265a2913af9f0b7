/*
 * Handles the server's reply to a deduction calculation for the pay center screen. Every failure
 * path dismisses the loading indicator and shows a toast. On status 0 the reply becomes the
 * activity's payOrder, which ChannelItemClickListener later checks against channel limits, and the
 * coupon, score, coin and total labels are refilled from it. A non-zero status shows the reply's
 * message in a warning dialog.
 */
package com.valmevex.opensdk.pay.payment;

import android.text.Html;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.pay.bean.CalcPayResult;
import com.valmevex.opensdk.utils.DialogUtils;

final class CalcPayCallback extends ResponseCallback {
    private LvanPayCenterActivity activity;

    CalcPayCallback(LvanPayCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String s) {
        activity.dismissLoading();
        DeviceUtils.showShortToast(activity.getApplicationContext(), "提交信息失败，请检查信息后重试");
    }

    @Override
    public void onError() {
        activity.dismissLoading();
        DeviceUtils.showShortToast(activity.getApplicationContext(), "网络不给力，请检查网络后重试");
    }

    @Override
    public void onNoNetwork() {
        activity.dismissLoading();
        DeviceUtils.showShortToast(activity.getApplicationContext(), "网络连接失败，请检查网络后重试");
    }

    @Override
    public void onSuccess(Object object) {
        CalcPayResult result = (CalcPayResult) object;
        DeviceUtils.logDebug(activity.logTag, "calc pay = " + result);
        activity.dismissLoading();
        if (result.getStatus() == 0) {
            // Stored first because every label below reads from payOrder, not from the local
            // result.
            activity.payOrder = result;
            // Locking the coupon field marks the coupon as confirmed; ChannelItemClickListener
            // refuses to pay while the coupon box is checked and this field is still enabled.
            activity.ticketEdit.setEnabled(false);
            activity.ticketButton.setText("修改");
            activity.ticketEdit.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

            // The watchers are detached so that writing the server's values into the fields does
            // not fire updateDeduction again; both are reattached at the end of this branch.
            activity.scoreEdit.removeTextChangedListener(activity.scoreWatcher);
            activity.coinEdit.removeTextChangedListener(activity.coinWatcher);
            if (activity.coinCheck.isChecked()) {
                activity.coinEdit.setText(activity.payOrder.getUsedCoins() + "");
                // Amounts are divided by 100 for display, so a counteract value of 350 shows as
                // -3.5.
                activity.coinDeductText.setText(Html.fromHtml("绿岸币抵扣：<font color=#ff2f30>-" + activity.payOrder.getCoinCounteract() / 100f + " 元</font>"));
            }
            if (activity.scoreCheck.isChecked()) {
                activity.scoreEdit.setText(activity.payOrder.getUsedIntegral() + "");
                activity.scoreDeductText.setText(Html.fromHtml("积分抵扣：<font color=#ff2f30>-" + activity.payOrder.getIntegralCounteract() / 100f + " 元</font>"));
            }
            activity.ticketDeductText.setText(Html.fromHtml("兑换券抵扣：<font color=#ff2f30>-" + activity.payOrder.getCouponCounteract() / 100f + " 元</font>"));
            activity.payAmountText.setText(Html.fromHtml("支付金额：<font color=#ff6600>" + activity.payOrder.getPayNum() / 100.0 + " 元</font>"));

            activity.scoreEdit.addTextChangedListener(activity.scoreWatcher);
            activity.coinEdit.addTextChangedListener(activity.coinWatcher);
        } else {
            DialogUtils.showWarningDialog(activity, result.getMsg());
        }
    }
}
