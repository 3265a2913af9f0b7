/*
 * Confirms logout: it wipes the shared AppContext state, records that no user is registered,
 * closes the dialog and tells the caller's listener that the SDK exited.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.LvanSDKStatusCode;
import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.AppContext;
import com.valmevex.opensdk.iface.Listener.LvanCallbackListener;

final class LogoutConfirmListener implements OnClickListener {
    private LogoutDialog logoutDialog;
    private final LvanCallbackListener listener;

    LogoutConfirmListener(LogoutDialog logoutDialog, LvanCallbackListener lvanCallbackListener) {
        this.logoutDialog = logoutDialog;
        listener = lvanCallbackListener;
    }

    @Override
    public final void onClick(View v) {
        AppContext.clear();
        // Set after the clear, so the isUserReg flag survives the wipe as false instead of going
        // missing.
        AppContext.put("isUserReg", false);
        // Code 5 carries the Exit_Sdk text, after the dialog closes.
        logoutDialog.dialog.dismiss();
        listener.callback(LvanSDKStatusCode.EXIT_SUCCESS, logoutDialog.activity.getResources().getString(DeviceUtils.getStringId(logoutDialog.activity, "Exit_Sdk")));
    }
}
