/*
 * Draws a solid colored block, green until setColor changes it, and moves it by scrolling its
 * parent view rather than itself. startMove starts a 150 ms decelerating Scroller run and
 * invalidates. Each draw then calls computeScroll, which scrolls the parent to the Scroller's
 * current point and posts another invalidate until the run ends.
 */
package com.pelribex.iptv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 滚动条指示块，通过滚动父视图来移动
 */
public class ScrollView extends AppCompatImageView {
	/**
	 * Static, so shared by every instance, in milliseconds.
	 */
	private static int SCROLL_DURATION = 150;
	private Scroller mScroller;

	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator(2.0f));
		setImageDrawable(new ColorDrawable(Color.GREEN));
	}
	
	public void setColor(int color){
		setImageDrawable(new ColorDrawable(color));
	}
	
	/**
	 * Arguments go to Scroller.startScroll as start X, start Y, dx, dy.
	 * invalidate triggers the draw that runs computeScroll.
	 */
	public void startMove(int startX,int startY,int dx,int dy){
		mScroller.startScroll(startX,startY,dx,dy,SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the run has finished, so redraw requests stop
		// there.
		if(mScroller.computeScrollOffset()){
			((View)getParent()).scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			
			// 要加此行，与invalidate区别
			postInvalidate();
		}
		super.computeScroll();
	}

}
