/*
 * Opens the URL saved under "target_url" in a viewing app when one is stored; if starting the
 * activity throws, the install store dialog is shown instead. With no URL the click does nothing.
 */
package com.valmevex.opensdk.pay.payment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.valmevex.opensdk.config.AppContext;

final class TargetUrlClickListener implements View.OnClickListener {
    private LvanPayCenterActivity activity;

    TargetUrlClickListener(LvanPayCenterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        String target_url = (String)AppContext.get("target_url");
        if (target_url !=null && !TextUtils.isEmpty(target_url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target_url));
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.showInstallStoreDialog();
            }
        }
    }
}
