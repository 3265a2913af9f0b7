package com.valmevex.opensdk.mos.assist;

import com.valmevex.opensdk.common.DeviceUtils;

/**
 * Runs 5 s after scheduling. It swaps in the half-hidden icon for the current side, snaps the
 * window to that edge and marks the button hidden, so the next touch restores the full icon.
 */
final class HideRunnable implements Runnable {
    private AssistiveHandler handler;

    HideRunnable(AssistiveHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.alignLeft) {
            handler.setImageResource(DeviceUtils.getDrawableId(handler.context, "lvansdk_hide_left"));
        } else {
            handler.setImageResource(DeviceUtils.getDrawableId(handler.context, "lvansdk_hide_right"));
        }
        handler.listener.snapToSide(handler.alignLeft);
        handler.hidden = true;
    }
}
