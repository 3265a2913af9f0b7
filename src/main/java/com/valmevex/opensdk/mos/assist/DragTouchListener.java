/*
 * Drag and tap handling for the floating button. Each move puts the window so that the finger
 * keeps its offset inside the button. On release, travel over 10 px on either axis counts as a
 * drag and snaps to the nearer edge; less counts as a tap and opens the menu. Either way the
 * position and side are saved to preferences.
 */
package com.valmevex.opensdk.mos.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.valmevex.opensdk.common.DeviceUtils;

final class DragTouchListener implements View.OnTouchListener {
    private AssistiveButton button;
    private final Context context;
    private float upRawY;
    private float touchOffsetY;
    private float rawX;
    private float downY;
    private float upRawX;
    private float downX;
    private float downRawX;
    private float downRawY;

    DragTouchListener(AssistiveButton assistiveButton, Context context) {
        this.button = assistiveButton;
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Rect rect = new Rect();
        button.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        // The raw y minus the top of the visible display frame matches the y that the window's
        // layout uses.
        touchOffsetY = motionEvent.getRawY() - statusBarHeight;
        rawX = motionEvent.getRawX();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = motionEvent.getY();
                downX = motionEvent.getX();
                downRawY = motionEvent.getRawY();
                downRawX = motionEvent.getRawX();
                button.cancelHide();
                if (button.hidden) {
                    button.setImageResource(DeviceUtils.getDrawableId(context, "lvansdk_assist_game"));
                    button.hidden = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // downX and downY are the touch point inside the view. For example, touching 20 px
                // into the button with the finger at raw x 300 puts the window at x 280.
                button.listener.moveTo(rawX - downX, touchOffsetY - downY);
                break;
            case MotionEvent.ACTION_UP:
                upRawY = motionEvent.getRawY();
                upRawX = motionEvent.getRawX();
                // Travel is measured in raw screen coordinates, so window moves made during the
                // drag do not distort it.
                if (Math.abs(upRawY - downRawY) > 10 || Math.abs(downRawX - upRawX) > 10) {
                    // Windows whose left edge is left of half the screen width, using integer
                    // division, snap left. For example, with a width of 1080 the split is 540, so
                    // a left edge at 600 snaps right.
                    if (rawX - downX < button.screenWidth / 2) {
                        button.listener.moveTo(0.0f, touchOffsetY - downY);
                        button.alignLeft = true;
                    } else {
                        button.listener.moveTo(button.screenWidth, touchOffsetY - downY);
                        button.alignLeft = false;
                    }
                    // Only drags restart the hide timer here; after a tap, the menu's dismiss
                    // restarts it.
                    button.scheduleHide();
                } else {
                    button.listener.showMenu(button.alignLeft);
                }
                // Saved after taps too. AssistiveOverlay reads positionX/positionY and
                // AssistiveButton reads isAlignLeft when they are next created.
                SharedPreferences.Editor edit = button.prefs.edit();
                edit.putFloat("positionY", touchOffsetY - downY);
                if (button.alignLeft) {
                    edit.putFloat("positionX", 0.0F);
                } else {
                    edit.putFloat("positionX", button.screenWidth);
                }
                edit.putBoolean("isAlignLeft", button.alignLeft);
                edit.commit();
                break;
            default:
                break;
        }
        // Consuming every event keeps the full down-move-up sequence coming to this listener.
        return true;
    }
}
