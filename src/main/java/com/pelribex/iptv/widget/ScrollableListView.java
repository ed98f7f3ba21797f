/*
 * ListView whose drag scrolling can be switched off. While setIsScrollable(false) is in force,
 * each ACTION_MOVE event is reported as handled and never reaches the list, while other touch
 * actions still pass through.
 */
package com.pelribex.iptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollableListView extends ListView {

	/**
	 * Starts true, so the list scrolls normally until told otherwise.
	 */
	private boolean isScrollable = true;

	public ScrollableListView(Context context) {
		super(context);
	}

	public ScrollableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIsScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
			if ((ev.getAction() == MotionEvent.ACTION_MOVE) && (!isScrollable)) {
				return true;
			}
	
			// Handle ListView touch events.
			return super.dispatchTouchEvent(ev);
		}
}
