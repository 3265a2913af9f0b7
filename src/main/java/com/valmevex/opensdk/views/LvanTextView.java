/*
 * TextView that always reports itself focused. TextView checks focus, for example before running
 * marquee text, so that behaviour works without real focus.
 */
package com.valmevex.opensdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LvanTextView extends TextView {

    public LvanTextView(Context context) {
        super(context);
    }

    public LvanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LvanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean isFocused() {
        return true;
    }

}
