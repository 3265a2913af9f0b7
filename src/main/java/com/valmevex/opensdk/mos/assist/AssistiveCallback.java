/*
 * Receives the button's requests to move, open the menu, or snap sideways.
 */
package com.valmevex.opensdk.mos.assist;

public interface AssistiveCallback {
    void moveTo(float x, float y);

    void showMenu(boolean alignLeft);

    void snapToSide(boolean alignLeft);
}
