/*
 * A GridLayoutManager that keeps focus on the current item when down is pressed near the end of
 * the adapter, and otherwise searches for focus as usual.
 */
package com.pelribex.iptv.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager( Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager( Context context,  int spanCount,  int orientation,  boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public CustomGridLayoutManager( Context context,  AttributeSet attrs,  int defStyleAttr,  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int currentPosition = getPosition(focused);
        int itemCount = getItemCount();
        int orientation = getOrientation();
        // Returning focused makes it the search result. With 20 items the test is position > 15,
        // so positions 16 to 19 keep focus on FOCUS_DOWN; with fewer than 5 items every position
        // does.
        if(currentPosition > itemCount-5 && direction== View.FOCUS_DOWN)
        {
            return focused;
        }

        return super.onInterceptFocusSearch(focused, direction);
    }
}
