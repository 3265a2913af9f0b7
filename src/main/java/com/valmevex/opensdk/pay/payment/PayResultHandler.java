package com.valmevex.opensdk.pay.payment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valmevex.opensdk.LvanSDKStatusCode;
import com.valmevex.opensdk.utils.DialogUtils;

/**
 * Receives the prepaid-card result from ExternalPayTask on the main thread: what is the code for
 * the game (3 paid, -2 failed), obj the server's text. A paid order closes the screen; a refused
 * card shows its reason.
 */
final class PayResultHandler extends Handler {
    private LvanPayCenterActivity activity;

    PayResultHandler(LvanPayCenterActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoading();
        activity.resultCode = msg.what;
        LvanPayCenterActivity.payCallback.callback(msg.what, activity.payArgs);
        if (msg.what == LvanSDKStatusCode.PAY_SUCCESS) {
            activity.finish();
        } else {
            DialogUtils.createCancelDialog(activity, msg.what, (String) msg.obj).show();
        }
    }
}
