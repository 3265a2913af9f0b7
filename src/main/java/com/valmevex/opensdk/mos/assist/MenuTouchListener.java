/*
 * Closes the menu on any touch of its assist area and consumes the event; dismiss restarts the
 * button's hide timer.
 */
package com.valmevex.opensdk.mos.assist;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchListener implements View.OnTouchListener {
    private AssistiveMenu menu;

    MenuTouchListener(AssistiveMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        menu.dismiss();
        return true;
    }
}
