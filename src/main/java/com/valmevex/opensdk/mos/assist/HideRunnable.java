/*
 * Runs when the button's five-second timer ends: it swaps to the half-hidden icon for its side,
 * asks the listener to snap the window to that edge, and marks the button hidden.
 */
package com.valmevex.opensdk.mos.assist;

import com.valmevex.opensdk.common.DeviceUtils;

final class HideRunnable implements Runnable {
    private AssistiveButton button;

    HideRunnable(AssistiveButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        if (button.alignLeft) {
            button.setImageResource(DeviceUtils.getDrawableId(button.context, "lvansdk_hide_left"));
        } else {
            button.setImageResource(DeviceUtils.getDrawableId(button.context, "lvansdk_hide_right"));
        }
        button.listener.snapToSide(button.alignLeft);
        // DragTouchListener checks this flag on touch-down to restore the full icon.
        button.hidden = true;
    }
}
