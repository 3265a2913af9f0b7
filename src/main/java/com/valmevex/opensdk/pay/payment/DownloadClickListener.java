/*
 * Opens the app store link saved under "apkurl" by UserInfoCallback in a viewing app, or shows a
 * failure toast when no link is stored.
 */
package com.valmevex.opensdk.pay.payment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valmevex.opensdk.config.AppContext;

final class DownloadClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private LvanPayCenterActivity activity;

    DownloadClickListener(LvanPayCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        // The stored value is cast to String, so it must have been saved as one.
        String apkurl = (String)AppContext.get("apkurl");
        if (apkurl !=null && !TextUtils.isEmpty(apkurl)) {
            Intent downIntent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(apkurl);
            downIntent.setData(uri);
            activity.startActivity(downIntent);
        } else {
            Toast.makeText(activity.getApplicationContext(), "下载游戏商店失败", Toast.LENGTH_SHORT).show();
        }
        // The dialog is closed on both paths, so a missing link still dismisses it.
        dialog.dismiss();
    }
}
