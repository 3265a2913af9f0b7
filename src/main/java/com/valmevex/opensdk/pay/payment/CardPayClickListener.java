/*
 * Confirm handler for the card payment dialog. It reads the card number, password and order
 * amount, checks them, and only when all three are non-empty closes the dialogs and passes the
 * channel and a filled CardInfo to activity.startPay.
 */
package com.valmevex.opensdk.pay.payment;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.pay.bean.CardInfo;
import com.valmevex.opensdk.utils.StringUtils;

final class CardPayClickListener implements View.OnClickListener  {
    private final DeviceUtils channel;

    private final Dialog dialog;

    private LvanPayCenterActivity activity;

    CardPayClickListener(LvanPayCenterActivity activity, Dialog dialog, DeviceUtils channel) {
        this.activity = activity;
        this.dialog = dialog;
        this.channel = channel;
    }

    public final void onClick(View v) {
        DeviceUtils.logDebug(activity.logTag, "----骏网卡支付");
        String cardid = activity.cardNoEdit.getText().toString().trim();
        String cardpwd = activity.cardPwdEdit.getText().toString().trim();
        activity.amountString = activity.amountText.getText().toString().trim();
        // The password is masked as *** in the log, while the card number is written in full.
        DeviceUtils.logDebug(activity.logTag, "------骏网网卡here-----" + activity.cardTypeItems + ",chaeg值=" + activity.defaultCount + ",cardid=" + cardid + ",cardpwd=***");
        // Checks run amount, card number, then password; the first empty one shows a toast and
        // returns with the dialogs still open so the input can be corrected.
        if (StringUtils.isEmpty(activity.amountString)) {
            Toast.makeText(activity.getApplicationContext(), "订单金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(cardid)) {
            Toast.makeText(activity.getApplicationContext(), "骏网卡号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(cardpwd)) {
            Toast.makeText(activity.getApplicationContext(), "骏网卡密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        DeviceUtils.logDebug(activity.logTag, "----进入骏网卡支付---");
        CardInfo cardInfo = new CardInfo();
        cardInfo.setCardNumber(cardid);
        cardInfo.setCardPassword(cardpwd);
        // Both the dialog passed in and the activity's card dialog are closed before payment
        // starts.
        dialog.dismiss();
        activity.junwangCardDialog.dismiss();
        activity.startPay(channel, cardInfo);
    }
}
