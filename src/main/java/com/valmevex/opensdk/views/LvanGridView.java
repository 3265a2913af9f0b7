/*
 * GridView that measures its full content height instead of limiting itself to the parent's
 * height, and turns down focus requests.
 */
package com.valmevex.opensdk.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.widget.GridView;

public class LvanGridView extends GridView {

    public LvanGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LvanGridView(Context context) {
        super(context);
    }

    public LvanGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Integer.MAX_VALUE >> 2
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps the mode in its top two bits, so MAX_VALUE >> 2 is the largest size
        // it can hold; with AT_MOST the grid takes the height all its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    /**
     * 禁止获取焦点
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return false;
    }

}
