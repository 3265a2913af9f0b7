package com.valmevex.opensdk.pay.payment;

import android.webkit.JavascriptInterface;

import com.valmevex.opensdk.iface.Listener.LvanCallbackListener;
import com.valmevex.opensdk.pay.bean.PayArgs;

/**
 * The "iwgame" object of the web payment page: the page calls iwgame.payResult(code) with the
 * game's result code (3 paid, -2 failed, -500 given up), which goes to the game before the screen
 * closes.
 */
final class PayResultJsInterface {
    private LvanPayCenterActivity activity;
    private PayArgs args;
    private LvanCallbackListener<PayArgs> listener;

    PayResultJsInterface(LvanPayCenterActivity activity, PayArgs args, LvanCallbackListener<PayArgs> listener) {
        this.activity = activity;
        this.args = args;
        this.listener = listener;
    }

    @JavascriptInterface
    public void payResult(final int code) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.resultCode = code;
                activity.setPayFinished(true);
                listener.callback(code, args);
                activity.finish();
            }
        });
    }
}
