/*
 * A Dialog tied to the Activity passed in as its context. The constructor casts that context to
 * Activity, and dismiss does nothing once the activity is finishing.
 */
package com.valmevex.opensdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class ActivityDialog extends Dialog {

    private Activity activity;

    @Override
    public final void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
    }

    public ActivityDialog(Context context, int theme) {
        super(context, theme);
        activity = (Activity) context;
    }

}
