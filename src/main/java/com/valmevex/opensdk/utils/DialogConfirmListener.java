/*
 * Sets SdkConfig.loginCancelled on every click. When needsSwitch is set, it also chooses which
 * login screen to open from the current account.
 */
package com.valmevex.opensdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.operate.LoginController;

/**
 * Dismisses the dialog and cancels the pending login; if a switch was requested, it also opens a
 * login screen.
 */
final class DialogConfirmListener implements OnClickListener {

    private final Dialog dialog;
    private final Activity activity;
    private final boolean needsSwitch;

    DialogConfirmListener(Dialog dialog, boolean needsSwitch, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
        this.needsSwitch = needsSwitch;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The flag is set before any screen opens, so the log line below always prints true.
        SdkConfig.loginCancelled = true;
        if (needsSwitch) {
            // Phone login is shown when no user is signed in (uid 0) or the user is type 1; any
            // other user gets the user-name login. The first call may fill the user from the saved
            // store.
            if (AccountManager.getCurrentAccount().getUid() == 0 || AccountManager.getCurrentAccount().getType() == 1) {
                LoginController.getInstance(activity).showPhoneLogin(false);
            } else {
                LoginController.getInstance(activity).showUserLogin(false);
            }
            DeviceUtils.logDebug(DialogUtils.TAG, "iscalled in Dialoguitls==" + SdkConfig.loginCancelled);
        }
    }

}
