/*
 * Click handler that dismisses its dialog and then finishes the activity. The dialog window is
 * removed first so it is not left attached to a finishing activity.
 */
package com.valmevex.opensdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DialogFinishListener implements OnClickListener {

    private final Dialog dialog;
    private final Activity activity;

    DialogFinishListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }

}
