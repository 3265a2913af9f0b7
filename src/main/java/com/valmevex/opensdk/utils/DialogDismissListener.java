/*
 * Click handler that closes its dialog and does nothing else; the activity stays open.
 */
package com.valmevex.opensdk.utils;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DialogDismissListener implements OnClickListener {

    private final Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
