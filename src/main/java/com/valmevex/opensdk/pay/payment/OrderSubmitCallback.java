/*
 * Handles the order submission reply for the channel and card data given at construction. On
 * status 0 it records the order id and time in HttpHelper and continues with
 * activity.payWithChannel. Every other outcome dismisses loading and shows a toast, and a reply
 * message also reports a stats error.
 */
package com.valmevex.opensdk.pay.payment;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.common.Order;
import com.valmevex.opensdk.stats.StatsReporter;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.pay.bean.CardInfo;
import com.valmevex.opensdk.pay.net.HttpHelper;

final class OrderSubmitCallback extends ResponseCallback {
    private LvanPayCenterActivity activity;

    private DeviceUtils channel;

    private CardInfo payRequest;

    public OrderSubmitCallback(LvanPayCenterActivity activity, DeviceUtils channel, CardInfo payRequest) {
        this.activity = activity;
        this.channel = channel;
        this.payRequest = payRequest;
    }

    @Override
    public void onMessage(String s) {
        activity.dismissLoading();
        StatsReporter.report(true, "Error in Response,code=-100");
        DeviceUtils.showShortToast(activity.getApplicationContext(), "提交订单失败，请检查信息后重试");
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
        Order order = (Order) object;
        // Loading is not dismissed on this path here; only the failure paths dismiss it.
        if (order.getStatus() == 0) {//成功
            // Recorded before payWithChannel is called; the time is passed in its decimal string
            // form.
            HttpHelper.setOrderInfo(order.getOrderId(), order.getOrderTime() + "");
            activity.payWithChannel(channel, activity.payArgs, payRequest, order);
        } else {
            activity.dismissLoading();
            DeviceUtils.showShortToast(activity.getApplicationContext(), order.getMsg());
        }
    }
}
