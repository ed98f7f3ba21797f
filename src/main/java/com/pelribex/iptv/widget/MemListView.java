package com.pelribex.iptv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 实现列表项在有滚动条时的焦点选中状态的保存
 */
public class MemListView extends ListView {

	public MemListView(Context context) {
		super(context);
	}

	public MemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MemListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// last focus list top offset
	int lastTop = 0;

	/**
	 * The selection is read before super runs, since the base handler may change it. The saved
	 * pixel offset puts the row back where it was when focus returns.
	 */
	@Override
	protected void onFocusChanged(boolean gainfocus, int direction, Rect previouslyFocusedRect) {
		// last focus position
		int selectItem = getSelectedItemPosition();
		// if gain focus, first set focus item position,then set selection offset pixel
		super.onFocusChanged(gainfocus, direction, previouslyFocusedRect);
		if(gainfocus) {
			// set pre focus select item
			setSelectionFromTop(selectItem, lastTop);
		} else {
			// save focus item position
			View view = getChildAt(selectItem - getFirstVisiblePosition());
			// No child exists when nothing is selected or the row is off screen, so the offset
			// falls back to 0.
			lastTop = (view == null) ? 0 : view.getTop();
		}
	}
}
