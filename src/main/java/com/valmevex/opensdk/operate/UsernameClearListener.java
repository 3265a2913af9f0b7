/*
 * Empties the register dialog's username field; the username text watcher then sees empty text and
 * hides the clear button.
 */
package com.valmevex.opensdk.operate;

import android.view.View;
import android.view.View.OnClickListener;

final class UsernameClearListener implements OnClickListener {
    private RegisterDialog dialog;

    UsernameClearListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.usernameInput.setText("");
    }
}
