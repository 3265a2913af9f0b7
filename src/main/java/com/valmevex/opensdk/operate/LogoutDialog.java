/*
 * Builds and shows a modal logout confirmation dialog for an activity, keeping one cached instance
 * for the activity last passed in. Showing it hides the assistive overlay and inflates a warning
 * layout with its content, title and divider hidden, so only the two buttons remain. The confirm
 * button gets a LogoutConfirmListener that clears session state and reports exit to the given
 * callback. The cancel button gets a LogoutCancelListener that restores the overlay. Both
 * listeners read this instance's activity and dialog fields, which is why those fields are
 * package-visible.
 */
package com.valmevex.opensdk.operate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.iface.Listener.LvanCallbackListener;
import com.valmevex.opensdk.mos.assist.AssistiveOverlay;
import com.valmevex.opensdk.utils.DialogBuilder;

public final class LogoutDialog {
    /**
     * Static, so it keeps a reference to the last activity passed in until another activity
     * replaces it.
     */
    private static LogoutDialog instance = null;
    Activity activity;
    /**
     * Set anew on each showLogoutDialog call; the listeners dismiss whatever dialog this field
     * holds when they are clicked.
     */
    Dialog dialog;
    private View dialogView;
    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * Singleton for one activity: a call with another activity gets a new instance built on it.
     */
    public static LogoutDialog getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new LogoutDialog(activity);
        }
        return instance;
    }

    private LogoutDialog(Activity activity) {
        this.activity = activity;
    }

    public final void showLogoutDialog(LvanCallbackListener<String> lvanCallbackListener) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AssistiveOverlay assistiveOverlay = AssistiveOverlay.getInstance(activity);
        // Hidden before the dialog shows; in this code only the cancel path brings it back.
        assistiveOverlay.hide();
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setTitle(activity.getResources().getString(DeviceUtils.getStringId(activity, "app_name")));
        dialogView = inflater.inflate(DeviceUtils.getLayoutId(activity, "lvansdk_dialog_warning"), null);
        TextView contentText = (TextView) dialogView.findViewById(DeviceUtils.getViewId(activity, "iw_dialog_content"));
        TextView titleText = (TextView) dialogView.findViewById(DeviceUtils.getViewId(activity, "iw_dialog_title"));
        View line1 = dialogView.findViewById(DeviceUtils.getViewId(activity, "line1"));
        contentText.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);

        cancelButton = (TextView) dialogView.findViewById(DeviceUtils.getViewId(activity, "btn_cancel"));
        confirmButton = (TextView) dialogView.findViewById(DeviceUtils.getViewId(activity, "btn_ok"));
        cancelButton.setText(activity.getResources().getString(DeviceUtils.getStringId(activity, "Exit_Cancel")));
        confirmButton.setText(activity.getResources().getString(DeviceUtils.getStringId(activity, "txt_logout")));
        confirmButton.setOnClickListener(new LogoutConfirmListener(this, lvanCallbackListener));
        cancelButton.setOnClickListener(new LogoutCancelListener(this, assistiveOverlay));
        dialogBuilder.setContentView(dialogView);
        dialog = dialogBuilder.build(true, false, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
