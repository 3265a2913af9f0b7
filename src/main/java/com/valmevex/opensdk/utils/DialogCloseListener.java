/*
 * Click handler that only dismisses its dialog and leaves the activity running.
 */
package com.valmevex.opensdk.utils;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DialogCloseListener implements OnClickListener {

    private final Dialog dialog;

    DialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
