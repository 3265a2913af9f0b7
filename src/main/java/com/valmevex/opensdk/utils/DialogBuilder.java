/*
 * Builds an ActivityDialog from the normal dialog layout, with resource ids looked up by name
 * through DeviceUtils. The dialog shows the stored title, with the positive and negative buttons
 * and the dialogLinear block hidden. A content view, when one is set, replaces everything inside
 * content1. setTitle and setContentView must be called before build, because build reads the
 * fields they set. When showBackButton is true, the back button hands off to DialogClickListener.
 */
package com.valmevex.opensdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmevex.opensdk.common.DeviceUtils;

public final class DialogBuilder {

    private String title;
    private View contentView;
    /**
     * Package-visible so that DialogClickListener can reach the activity through the builder.
     */
    Activity activity;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public final DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final DialogBuilder setContentView(View v) {
        this.contentView = v;
        return this;
    }

    public final ActivityDialog build(boolean flag1, boolean showBackButton, Dialog backDialog) {

        LayoutInflater layoutinflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ActivityDialog normalDialog = new ActivityDialog(activity, DeviceUtils.getStyleId(activity, "Dialog"));
        View layout = layoutinflater.inflate(DeviceUtils.getLayoutId(activity, "lvansdk_dialog_normal_layout"), null);

        normalDialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) layout.findViewById(DeviceUtils.getViewId(activity, "title"))).setText(title);

        layout.findViewById(DeviceUtils.getViewId(activity, "positiveButton")).setVisibility(View.GONE);
        // Gives the negative button full width before hiding it.
        layout.findViewById(DeviceUtils.getViewId(activity, "negativeButton")).setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.findViewById(DeviceUtils.getViewId(activity, "negativeButton")).setVisibility(View.GONE);

        if (contentView != null) {
            ((LinearLayout) (layout.findViewById(DeviceUtils.getViewId(activity, "content1")))).removeAllViews();
            ((LinearLayout) (layout.findViewById(DeviceUtils.getViewId(activity, "content1")))).addView(contentView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // backDialog may be null. In that case the listener falls back to the logged-in check.
        if (showBackButton) {
            ImageButton imagebutton = (ImageButton) (layout.findViewById(DeviceUtils.getViewId(activity, "backbutton")));
            imagebutton.setVisibility(View.VISIBLE);
            imagebutton.setOnClickListener(new DialogClickListener(this, backDialog, normalDialog));
        }
        ((LinearLayout) (layout.findViewById(DeviceUtils.getViewId(activity, "dialogLinear")))).setVisibility(View.GONE);

        normalDialog.setContentView(layout);
        return normalDialog;
    }
}
