/*
 * Wraps a divider-free ListView from the scrollbar layout together with a thin bar and a
 * ScrollView block that marks a position reported by the caller. setScrollheight must be called
 * first: it sizes the block and sets step, the pixel distance per position. step stays 0 until
 * then, so setPostion moves nothing. setPostion animates from the old offset to -step times the
 * new position through ScrollView.startMove, then records the new position.
 */
package com.pelribex.iptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelribex.iptv.R;
import com.pelribex.iptv.utils.Utils;

public class MBarListView extends LinearLayout {

	private int distance;
	private int step;
	private int curPostion;
	private RelativeLayout mContainer;
	private ListView mListView;
	private ScrollView sview;
	private LinearLayout bar;
	Context mContext;

	public MBarListView(Context context) {
		super(context);
		initView(context);
	}

	public MBarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public MBarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mContainer = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.scrollbar, null);
		
		sview = mContainer.findViewById(R.id.sview);
		bar = mContainer.findViewById(R.id.bar);
		mListView = mContainer.findViewById(R.id.lsview);

		mListView.setDivider(null);
		
		addView(mContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		setScrollerBarWidth(10);
	}

	public void setDefualtSelect(int select) {
		mListView.requestFocusFromTouch();
		mListView.setSelection(select);

	}
	
	public void setDefualtSelectNotFocus(int select) {
		mListView.setSelection(select);
	}

	public ListView getListView() {
		return mListView;
	}
	
	public View getsv() {
		return sview;
	}
	
	public void setScrollerBarWidth(int width){
		if (width >= 0) {
			// The cast holds only while bar's parent in the layout is a FrameLayout. The width is
			// given in dp and turned into pixels, and a negative width is ignored.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bar.getLayoutParams();
			lp.width = Utils.dipToPx(mContext, width);
			bar.setLayoutParams(lp);
		}
	}
	
	public void setScrollerBarBackgroundColor(int color){
		bar.setBackgroundColor(color);
	}
	
	public void setScrollerBarColor(int color){
		sview.setColor(color);
	}

	public void setScrollheight(int height, int left, int top, int right,
			int bottom) {
		if (height >= 0) {
			int h = Utils.dipToPx(mContext, height);
			// Holds only while sview sits in a LinearLayout. The pixel height also becomes the
			// move per position.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sview.getLayoutParams();
			lp.height = h;
			sview.setLayoutParams(lp);
			
			step = h;
		}
	}
	public void setPostion(int postion){
		if(curPostion!=postion){
			// Example: step 30, curPostion 1, postion 3 gives distance -60, so the scroll runs
			// from Y -30 to -90, one block height per position.
			distance = step*(curPostion-postion);
			sview.startMove(0,-step*curPostion, 0, distance);
			curPostion = postion;
		}
	}
}
