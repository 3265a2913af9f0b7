/*
 * Handles the server's reply to a request for a payment signature. On status 0 it hands the signed
 * message to the IpaynowPlugin to run the payment. Every failure path dismisses loading, sets the
 * activity's resultCode to PAY_FAIL, reports PAY_FAIL with payArgs through the static payCallback,
 * and shows a cancel dialog; network failures also show a toast.
 */
package com.valmevex.opensdk.pay.payment;

import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.valmevex.opensdk.LvanSDKStatusCode;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.http.ServerReply;
import com.valmevex.opensdk.http.ResponseCallback;
import com.valmevex.opensdk.utils.DialogUtils;

final class IpaynowPayCallback extends ResponseCallback {
    private LvanPayCenterActivity activity;

    IpaynowPayCallback(LvanPayCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String s) {
        activity.dismissLoading();
        // resultCode is set before the dialog is created because the dialog is built from it.
        activity.resultCode = LvanSDKStatusCode.PAY_FAIL;
        LvanPayCenterActivity.payCallback.callback(LvanSDKStatusCode.PAY_FAIL, activity.payArgs);
        // The dialog text depends on the path: a fixed signing-failure message here, null for
        // network errors, and the server's msg for a non-zero status.
        final android.app.Dialog cancelDialog = DialogUtils.createCancelDialog(activity, activity.resultCode, "请求签名失败");
        cancelDialog.show();
    }

    @Override
    public void onError() {
        activity.dismissLoading();
        Toast.makeText(activity.getApplicationContext(), "网络不给力，请检查网络设置", Toast.LENGTH_SHORT).show();
        activity.resultCode = LvanSDKStatusCode.PAY_FAIL;
        LvanPayCenterActivity.payCallback.callback(LvanSDKStatusCode.PAY_FAIL, activity.payArgs);
        final android.app.Dialog cancelDialog = DialogUtils.createCancelDialog(activity, activity.resultCode, null);
        cancelDialog.show();
    }

    @Override
    public void onNoNetwork() {
        activity.dismissLoading();
        Toast.makeText(activity.getApplicationContext(), "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
        activity.resultCode = LvanSDKStatusCode.PAY_FAIL;
        LvanPayCenterActivity.payCallback.callback(LvanSDKStatusCode.PAY_FAIL, activity.payArgs);
        final android.app.Dialog cancelDialog = DialogUtils.createCancelDialog(activity, activity.resultCode, null);
        cancelDialog.show();
    }

    @Override
    public void onSuccess(Object object) {
        ServerReply reply = (ServerReply) object;
        activity.dismissLoading();
        DeviceUtils.logDebug("收到的请求信息", reply.toString());
        // A status of 0 means signing succeeded. The msg value is appended after "&" to the
        // pre-sign message and passed to the plugin.
        if (reply.getStatus() == 0) {
            // For example, a pre-sign message of a=1&b=2 and a msg of sign=xyz give
            // a=1&b=2&sign=xyz.
            IpaynowPlugin.pay(activity, activity.preSignMessage + "&" + reply.getMsg());
        } else {
            activity.resultCode = LvanSDKStatusCode.PAY_FAIL;
            LvanPayCenterActivity.payCallback.callback(LvanSDKStatusCode.PAY_FAIL, activity.payArgs);
            final android.app.Dialog cancelDialog = DialogUtils.createCancelDialog(activity, activity.resultCode, reply.getMsg());
            cancelDialog.show();
        }
    }
}
