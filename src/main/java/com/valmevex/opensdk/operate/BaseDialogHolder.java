/*
 * Base for dialog helpers that hold an activity and the dialog last shown on it, and that show
 * modal loading or message dialogs built by DialogUtils.
 */
package com.valmevex.opensdk.operate;

import android.app.Activity;
import android.app.Dialog;

import com.valmevex.opensdk.utils.DialogUtils;

public class BaseDialogHolder {
    protected Activity activity;
    protected Dialog dialog;

    protected final void showMessage(String msg) {
        showDialog(msg, null, false);
    }

    protected final void showDialog(String msg, String requestPath, boolean needsSwitch) {
        // Skips showing when there is no activity or it is finishing, and leaves the dialog field
        // unchanged.
        if (activity != null && !activity.isFinishing()) {
            dialog = DialogUtils.createLoadingDialog(activity, msg, requestPath, needsSwitch);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
