/*
 * Floating icon button that is dragged around the screen and tapped to open the menu. On creation
 * it reads the screen width and the saved side from the "iw_sp" preferences, sets its icon,
 * attaches DragTouchListener and arms a five-second hide timer. When the timer fires, HideRunnable
 * swaps the icon; a touch cancels the timer.
 */
package com.valmevex.opensdk.mos.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valmevex.opensdk.common.DeviceUtils;

class AssistiveButton extends ImageView {
    private Handler handler;
    AssistiveCallback listener;
    SharedPreferences prefs;
    int screenWidth;
    boolean hidden;
    boolean alignLeft;
    Context context;
    private Runnable hideTask;

    public AssistiveButton(Context context) {
        super(context);
        // Handler() binds to the looper of the thread that builds the view, so the hide task runs
        // there.
        handler = new Handler();
        alignLeft = true;
        hideTask = new HideRunnable(this);
        init(context);
        // Assigned after init, but HideRunnable reads it only once the delayed task runs.
        this.context = context;
    }

    public AssistiveButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        handler = new Handler();
        alignLeft = true;
        hideTask = new HideRunnable(this);
        init(context);
        this.context = context;
    }

    public final void scheduleHide() {
        handler.postDelayed(hideTask, 5000L);
    }

    public final void cancelHide() {
        // Removes every pending post of the task, so no hide fires until it is scheduled again.
        handler.removeCallbacks(hideTask);
    }

    private void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        prefs = context.getSharedPreferences("iw_sp", Context.MODE_PRIVATE);
        alignLeft = prefs.getBoolean("isAlignLeft", true);
        scheduleHide();
        setImageResource(DeviceUtils.getDrawableId(context, "lvansdk_assist_game"));
        setOnTouchListener(new DragTouchListener(this, context));
    }

    public final void restartHideTimer() {
        scheduleHide();
    }

    public final void setListener(AssistiveCallback assistiveCallback) {
        listener = assistiveCallback;
    }
}
