/*
 * Reacts to a tap on a payment channel. It takes the channel at the tapped position from
 * activity.payChannels, refuses while the coupon is unconfirmed, checks the payable amount against
 * the channel's limits, and then either opens the card dialog or starts payment directly.
 */
package com.valmevex.opensdk.pay.payment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.pay.bean.CardInfo;
import com.valmevex.opensdk.utils.StringUtils;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    private LvanPayCenterActivity activity;

    ChannelItemClickListener(LvanPayCenterActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        DeviceUtils channel = activity.payChannels.get(position);
        // A checked coupon box with a still-editable coupon field means CalcPayCallback has not
        // yet accepted a coupon, so the user is asked to confirm it first.
        if (activity.ticketCheck.isChecked() && activity.ticketEdit.isEnabled()) {
            Toast.makeText(activity.getApplicationContext(), "请确定需要使用的优惠券", Toast.LENGTH_SHORT).show();
            return;
        }
        // payOrder must already be set by CalcPayCallback. Limits are in cents: a minimum of 100
        // shows as "1.0元".
        if (activity.payOrder.getPayNum() < channel.getMinPaymentAmount()) {
            // Reached only when the amount is strictly below the minimum, so an amount equal to it
            // passes; a minimum of 500 displays as 5.0.
            Toast.makeText(activity.getApplicationContext(), "该渠道最小支付金额为" + channel.getMinPaymentAmount() / 100.0 + "元", Toast.LENGTH_SHORT).show();
            return;
        }

        // The channel's maximum payable amount is also in cents.
        if (activity.payOrder.getPayNum() > channel.getMaxPaymentAmount()) {
            Toast.makeText(activity.getApplicationContext(), "该渠道最大支付金额为" + channel.getMaxPaymentAmount() / 100.0 + "元", Toast.LENGTH_SHORT).show();
            return;
        }
        // Type 202 gets the card dialog, whose confirm button leads to CardPayClickListener; every
        // other type pays at once.
        switch (channel.getChannelType()) {
            case 202:
                //骏网卡
                activity.showJunwangCardDialog(channel);
                break;
            default:
                // Other channel types need no card data, so startPay gets an empty CardInfo once
                // the amount field is non-empty.
                activity.amountString = activity.amountText.getText().toString().trim();
                if (StringUtils.isEmpty(activity.amountString)) {
                    Toast.makeText(activity.getApplicationContext(), "订单金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                DeviceUtils.logDebug(activity.logTag, "----进聚合weixinpay---");
                CardInfo cardInfo = new CardInfo();
                activity.startPay(channel, cardInfo);
        }
    }
}
