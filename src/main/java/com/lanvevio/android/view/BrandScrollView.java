/*
 * ScrollView that reports every scroll change to a ScrollListener and every overscroll position to
 * an OverScrollListener. Both listeners are called without null checks, so both must be set before
 * the view can scroll.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BrandScrollView extends ScrollView {
	private ScrollListener topListener;
	private OverScrollListener scrollChangedListener;

	public void setTopListenr(ScrollListener topListener) {
		this.topListener = topListener;
	}



	public interface OverScrollListener {
		public void onVerticalOverScroll(int scrollY);

	}

	public interface ScrollListener {
		public void onOverScrollBegin();

		public void onOverScroll(int offset);

		public void onViewScrolled(int x, int y, int oldX, int oldY);

	}

	public BrandScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	public BrandScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OverScrollListener getOnScrollChangedListner(){
		return this.scrollChangedListener;
		
	}
	
	public void setOnScrollChangedListner(OverScrollListener listner){
		this.scrollChangedListener = listner;
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		// The listener is told of the change before the superclass handles it.
		topListener.onViewScrolled( x, y, oldX, oldY);
		super.onScrollChanged(x, y, oldX, oldY);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// The raw scrollY is passed here first, including negative values.
		scrollChangedListener.onVerticalOverScroll(scrollY);
		// Negative positions are clamped to 0, so -20 triggers no top callbacks, while 15 calls
		// onOverScrollBegin and then onOverScroll(15). Both are called on every such invocation,
		// not only once.
		if (scrollY < 0) {
			scrollY = 0;
		}
		if (scrollY != 0) {
			topListener.onOverScrollBegin();
			topListener.onOverScroll(scrollY);
		}

	}
	
}
