/*
 * A banner pager that advances itself: a java.util.Timer task on a background thread bumps an
 * atomic position and posts it to a Handler, whose handleMessage calls setCurrentItem with smooth
 * scrolling. The timer starts at construction and on attach. It stops on detach, when the user
 * starts dragging, or on the last page when loop is off. If loop is on it restarts once a drag
 * settles to idle. Page events go on to an optional BannerChangeListener and CircleIndicator.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerViewPager extends ViewPagerFixed implements Handler.Callback
{
	private static String TAG = BannerViewPager.class.getSimpleName();
	/**
	 * Starts at -1 so the first tick shows page 0; written by both the timer thread and the page
	 * listener.
	 */
	private AtomicInteger currentPosition = new AtomicInteger(-1);
	/**
	 * Milliseconds: the first advance comes 1 s after start, then one every 3 s.
	 */
	public final int delay = 1000;
	public final int period = 3000;
	/**
	 * Bound to the Looper of the thread that builds the view, so setCurrentItem runs there and not
	 * on the timer thread.
	 */
	private Handler handler = new Handler(this);
	private Timer timer = new Timer();
	private boolean dragging = false;
	private boolean loop = true;
	private PageAdvanceTask advanceTask;
	private BannerChangeListener bannerChangeListener = null;
	private CircleIndicator indicator = null;
	public interface BannerChangeListener
	{
		void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected2(int position);

		void onPageScrollStateChanged2(int state);
	}

	public BannerViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		addOnPageChangeListener(pageChangeListener);
		startTimer();
	}

	public void setLoop(boolean loop){
		this.loop = loop;
	}

	public void startTimer(){
		// A cancelled Timer cannot schedule again, so stopTimer drops it and a new one is made
		// below; stopping first also keeps two tasks from running at once.
		stopTimer();
		dragging = false;
		advanceTask = new PageAdvanceTask();
		if(timer == null){
			timer = new Timer();
		}
		timer.schedule(advanceTask, delay, period);
	}

	public void stopTimer(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(advanceTask != null){
			advanceTask.cancel();
			advanceTask = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		setCurrentItem(msg.what, true);
		return true;
	}

	public int getCount()
	{
		return getAdapter() == null ? 0 : getAdapter().getCount();
	}

	private class PageAdvanceTask extends TimerTask
	{
		public void run()
		{
			currentPosition.incrementAndGet();
			// Wraps past the last page: with 4 pages, position 3 becomes 4 and then 0. With no
			// adapter every tick sends 0.
			if (currentPosition.get() > getCount() - 1)
			{
				currentPosition.set(0);
			}
			handler.sendEmptyMessage(currentPosition.intValue());
		}
	};

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		stopTimer();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		startTimer();
	}
	public void setOnBannerChangeListener(BannerChangeListener bannerChangeListener)
	{
		this.bannerChangeListener = bannerChangeListener;
	}

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener()
	{
		/**
		 * This method will be invoked when the current page is scrolled,
		 * either as part of a programmatically initiated smooth scroll or a
		 * user initiated touch scroll.
		 *
		 * @param position             Position index of the first page currently being displayed.
		 *                             Page position+1 will be visible if positionOffset is nonzero.
		 * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
		 * @param positionOffsetPixels Value in pixels indicating the offset from position.
		 */
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			if (bannerChangeListener != null)
			{
				bannerChangeListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
			}
		}

		public void onPageSelected(int position)
		{
			// Keeps the counter in step with manual swipes, so auto-advance continues from the
			// page shown.
			currentPosition.getAndSet(position);
			if(!loop && position == getCount() - 1){
				stopTimer();
			}
			if (bannerChangeListener != null)
			{
				bannerChangeListener.onPageSelected2(position);
			}
			if(indicator != null){
				indicator.showIndicator(null, position);
			}
		}
		public void onPageScrollStateChanged(int state)
		{
			if (bannerChangeListener != null)
			{
				bannerChangeListener.onPageScrollStateChanged2(state);
			}
			switch (state)
			{
				case ViewPager.SCROLL_STATE_IDLE:
					// Only a user drag restarts the timer; the idle state after the timer's own
					// scroll leaves it running.
					if(dragging && loop){
						startTimer();
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					dragging = true;
					stopTimer();
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					break;
			}
		}
	};

	public void setIndicator(CircleIndicator indicator){
		this.indicator = indicator;
	}
}
