/*
 * Process-wide singleton that adds the floating button to the window manager as an overlay window
 * and moves it on the button's requests. The constructor builds the button and its menu, then
 * builds one LayoutParams object from the saved position; show, moveTo and snapToSide all write to
 * that object. The attached flag tracks whether the view is in the window manager; show and hide
 * check it, and snapToSide skips the update while it is false.
 */
package com.valmevex.opensdk.mos.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.valmevex.opensdk.stats.StatsReporter;

public class AssistiveOverlay implements AssistiveCallback {
    private static String tag = AssistiveOverlay.class.getSimpleName();
    private static AssistiveOverlay instance;
    private Context appContext;
    private WindowManager windowManager;
    private AssistiveButton assistiveBox;
    private AssistiveMenu menu;
    private WindowManager.LayoutParams layoutParams;
    private boolean attached;
    private SharedPreferences prefs;

    private AssistiveOverlay(Context context) {
        appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        // Both fields are always null in a fresh instance, so these checks always pass. The button
        // gets the caller's context, and the menu gets the application context.
        if (assistiveBox == null) {
            assistiveBox = new AssistiveButton(context);
            assistiveBox.setListener(this);
        }
        if (menu == null) {
            menu = new AssistiveMenu(appContext, assistiveBox);
        }

        // This is the same preferences file that DragTouchListener writes. Before the first save,
        // x is 0 and y is half the screen height; for example, a height of 1920 gives y = 960.
        prefs = appContext.getSharedPreferences("iw_sp", Context.MODE_PRIVATE);
        layoutParams = new WindowManager.LayoutParams();
        // A system alert window floats above other apps, so the host needs overlay permission for
        // addView to succeed. From Android 8 apps may only add it as an application overlay.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, and touches outside its bounds go on to the windows
        // behind it, so the host app stays usable.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.x = (int) prefs.getFloat("positionX", 0);
        layoutParams.y = (int) prefs.getFloat("positionY", appContext.getResources().getDisplayMetrics().heightPixels / 2);
        // With left-top gravity, x and y are offsets from the top-left corner of the screen area.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * theirs.
     */
    public static AssistiveOverlay getInstance(Context context) {
        if (instance == null) {
            instance = new AssistiveOverlay(context);
        }
        return instance;
    }

    public final void show() {
        try {
            // The same message is logged when the view is already attached.
            if (assistiveBox == null || attached || appContext == null) {
                Log.e(tag, "assistiveBox = null");
                return;
            }
            // The attached flag keeps the same view from being added twice; it is set only once
            // the view was added, so a refused add is tried again on the next show().
            windowManager.addView(assistiveBox, layoutParams);
            attached = true;
            assistiveBox.scheduleHide();
        } catch (Exception e) {
            e.printStackTrace();
            StatsReporter.report(false, e);
        }
    }

    /**
     * The menu is closed first, and its dismiss posts a hide task that cancelHide below then
     * removes.
     */
    public final void hide() {
        try {
            if (menu != null) {
                if (menu.isShowing()) {
                    menu.dismiss();
                }
            }
            if (assistiveBox == null || !attached || appContext == null) {
                Log.e(tag, "assistiveBox = null");
                return;
            }
            // The flag is cleared before removeView, so a remove that throws still leaves the
            // overlay marked as detached.
            attached = false;
            windowManager.removeView(assistiveBox);
            assistiveBox.cancelHide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void moveTo(float x, float y) {
        // Fractional coordinates are truncated toward zero by the cast.
        layoutParams.x = (int) x;
        layoutParams.y = (int) y;
        windowManager.updateViewLayout(assistiveBox, layoutParams);
    }

    @Override
    public final void showMenu(boolean alignLeft) {
        menu.showAt(assistiveBox, alignLeft);
    }

    @Override
    public final void snapToSide(boolean alignLeft) {
        try {
            if (alignLeft) {
                // x is written even while detached, so the next show() uses the snapped side.
                layoutParams.x = 0;
            } else {
                // The right edge is stored as the full screen width, the same value
                // DragTouchListener saves.
                layoutParams.x = appContext.getResources().getDisplayMetrics().widthPixels;
            }

            if (!attached) {
                return;
            }
            windowManager.updateViewLayout(assistiveBox, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
