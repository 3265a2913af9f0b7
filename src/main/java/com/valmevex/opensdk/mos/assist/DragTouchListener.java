package com.valmevex.opensdk.mos.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.valmevex.opensdk.common.DeviceUtils;

/**
 * Drags the floating window and snaps it to the nearest edge on release. A short press counts as a
 * tap that opens the menu. Position and side are saved either way.
 */
final class DragTouchListener implements View.OnTouchListener {
    private AssistiveHandler handler;
    private final Context context;
    private float upRawY;
    private float touchOffsetY;
    private float rawX;
    private float downY;
    private float upRawX;
    private float downX;
    private float downRawX;
    private float downRawY;

    DragTouchListener(AssistiveHandler assistiveHandler, Context context) {
        this.handler = assistiveHandler;
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Rect rect = new Rect();
        handler.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is the status bar height, and subtracting it turns raw Y
        // into window Y.
        int statusBarHeight = rect.top;
        int screenY = statusBarHeight;
        touchOffsetY = motionEvent.getRawY() - screenY;
        rawX = motionEvent.getRawX();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = motionEvent.getY();
                downX = motionEvent.getX();
                downRawY = motionEvent.getRawY();
                downRawX = motionEvent.getRawX();
                handler.cancelHide();
                if (handler.hidden) {
                    handler.setImageResource(DeviceUtils.getDrawableId(context, "lvansdk_assist_game"));
                    handler.hidden = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Subtracting the touch offset inside the view keeps the finger on the same point
                // of the button. For example, rawX 300 with downX 40 puts the window at x 260.
                handler.listener.moveTo(rawX - downX, touchOffsetY - downY);
                break;
            case MotionEvent.ACTION_UP:
                upRawY = motionEvent.getRawY();
                upRawX = motionEvent.getRawX();
                // More than 10 pixels of travel on either axis counts as a drag, and anything less
                // is a tap.
                if (Math.abs(upRawY - downRawY) > 10 || Math.abs(downRawX - upRawX) > 10) {
                    // The window's left edge is compared with half the screen width. On a
                    // 1080-pixel screen, anything below 540 snaps left.
                    if (rawX - downX < handler.screenWidth / 2) {
                        handler.listener.moveTo(0.0f, touchOffsetY - downY);
                        handler.alignLeft = true;
                    } else {
                        handler.listener.moveTo(handler.screenWidth, touchOffsetY - downY);
                        handler.alignLeft = false;
                    }
                    handler.scheduleHide();
                } else {
                    // A tap does not restart the hide timer here. The menu's dismiss() restarts
                    // it.
                    handler.listener.showMenu(handler.alignLeft);
                }
                // Saved after taps too. AssistiveOverlay reads positionX/positionY and
                // AssistiveHandler reads isAlignLeft when they are next created.
                SharedPreferences.Editor edit = handler.prefs.edit();
                edit.putFloat("positionY", touchOffsetY - downY);
                if (handler.alignLeft) {
                    edit.putFloat("positionX", 0.0F);
                } else {
                    edit.putFloat("positionX", handler.screenWidth);
                }
                edit.putBoolean("isAlignLeft", handler.alignLeft);
                edit.commit();
                break;
            default:
                break;
        }
        return true;
    }
}
