/*
 * Click handler that dismisses a dialog and passes a fixed code and payment arguments to the
 * listener. The listener is called only if it is an LvanCallbackListener. The activity is finished
 * after that.
 */
package com.valmevex.opensdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.iface.Listener.LvanCallbackListener;
import com.valmevex.opensdk.pay.bean.PayArgs;

final class DialogCallbackListener implements OnClickListener {

    private final Dialog dialog;
    /**
     * Held as Object; a listener of any other type gets no callback, but the activity is still
     * finished.
     */
    private final Object listener;
    private final int code;
    private final PayArgs payArgs;
    private final Activity activity;

    DialogCallbackListener(Dialog dialog, Object listener, int code, PayArgs payArgs, Activity activity) {
        this.dialog = dialog;
        this.listener = listener;
        this.code = code;
        this.payArgs = payArgs;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener instanceof LvanCallbackListener) {
            ((LvanCallbackListener) listener).callback(code, payArgs);
        }
        activity.finish();
    }

}
