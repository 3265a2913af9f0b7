/*
 * Launches the password-change activity from the register dialog's activity on click, tagging the
 * intent with a "source" extra of 1.
 */
package com.valmevex.opensdk.operate;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.valmevex.opensdk.mos.activity.AlterPasswordActivity;

final class AlterPasswordClickListener implements OnClickListener {
    private RegisterDialog host;

    AlterPasswordClickListener(RegisterDialog dialog) {
        host = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(host.activity, AlterPasswordActivity.class);
        intent.putExtra("source", 1);
        host.activity.startActivity(intent);
    }
}
