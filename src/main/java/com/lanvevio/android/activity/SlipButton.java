/*
 * Draws an on/off switch from bitmaps. The background is chosen by whether currentX lies past half
 * the on bitmap's width. While a finger is down the thumb follows it; otherwise it rests at the
 * left or right end. On release, onTouch sets checked from where the finger lifted and reports the
 * key, the state and "1" or "0" to the listener. setChecked changes the state from code without
 * calling the listener.
 */
package com.lanvevio.android.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvevio.android.R;

public class SlipButton extends View implements View.OnTouchListener {
	// 是否监听滑动事件
	private boolean enabled = true;
	// 确保开关效果在onMeasure之后设置
	public boolean needsPositionUpdate = false;
	// 绘制时控制开关状态
	public boolean checked = false;
	// 记录用户是否已开始滑动
	private boolean touching = false;
	// 记录按下的X坐标
	public float downX = 0;
	// 记录当前的X坐标
	public float currentX = 0;
	// 从开切换到关时是否将changed置为false
	private boolean suppressNotify = false;
	// 是否当前状态与上次不同
	public boolean changed = true;

	private Context context;
	private String key;

	// 开关背景
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	// 开关按钮
	private Bitmap thumbBitmap;
	/**
	 * Thumb rectangles at the two ends of the track; only their left edges are read, as the
	 * thumb's resting positions.
	 */
	private Rect leftRect;
	private Rect rightRect;
	private String stateValue;

	// 状态监听器
	public interface OnChangeListener {
		// 手指抬起时回调当前状态
		void onStateChanged(String key, boolean on, String valueOfState);
	}

	private OnChangeListener changeListener;

	/**
	 * This constructor leaves context null, unlike the one that takes attributes.
	 */
	public SlipButton(Context context) {
		super(context);
		initBitmaps();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBitmaps();
	}

	private void initBitmaps() {
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cl_g1);
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cl_green);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cl_w1);

		leftRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		rightRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0, offBitmap.getWidth(),
				thumbBitmap.getHeight());

		this.setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x = 0;

		if (needsPositionUpdate) {
			// Example: with an on bitmap 100 wide, 80 is past the midpoint of 50 and draws the on
			// background, while 0 draws off.
			currentX = checked ? 80 : 0;
			needsPositionUpdate = false;
		}

		if (currentX < (onBitmap.getWidth() / 2)) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		if (touching) {
			if (currentX >= onBitmap.getWidth()) {
				// Past the right edge the thumb is centred on that edge; otherwise it is centred
				// under the finger.
				x = onBitmap.getWidth() - (thumbBitmap.getWidth() / 2);
			} else {
				x = currentX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (checked) {
				x = rightRect.left;
			} else {
				x = leftRect.left;
			}
		}

		// Keeps the thumb on the track: with a thumb 40 wide and a track 100 wide, x stays between
		// 0 and 60.
		if (x < 0) {
			x = 0;
		} else if (x > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			x = onBitmap.getWidth() - thumbBitmap.getWidth();
		}

		canvas.drawBitmap(thumbBitmap, x, 0, paint);
	}

	public boolean onTouch(View v, MotionEvent event) {
		boolean isChecked = false;

		if (enabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				currentX = event.getX();
				break;
			case MotionEvent.ACTION_DOWN:
				// A press outside the on bitmap's bounds is not handled here, and nothing about
				// the switch changes.
				if (event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight()) {
					return false;
				}
				touching = true;
				downX = event.getX();
				currentX = downX;
				break;
			case MotionEvent.ACTION_UP:
				touching = false;
				boolean lastChecked = checked;
				// The state comes only from where the finger lifts, not from how far it dragged,
				// and the listener fires on every release even when the state is unchanged.
				if (event.getX() >= (onBitmap.getWidth() / 2)) {
					checked = true;
					changed = true;
					stateValue = "1";
					if (changeListener != null) {
						changeListener.onStateChanged(key, checked, stateValue);
					}
				} else {
					checked = false;
					if (suppressNotify && lastChecked != checked) {
						changed = false;
					}
					stateValue = "0";
					if (changeListener != null) {
						changeListener.onStateChanged(key, checked, stateValue);
					}
				}
				break;
			}
			// Every event taken while enabled causes a redraw and is reported as handled.
			invalidate();
			isChecked = true;
		}

		// When disabled the event is ignored and false is returned.
		return isChecked;
	}

	/**
	 * needsPositionUpdate makes onDraw reset currentX to the on or off position on the next draw,
	 * matching the checked state.
	 */
	public void setChecked(boolean check) {
		if (check) {
			needsPositionUpdate = true;
			checked = true;
			currentX = 80;
		} else {
			needsPositionUpdate = true;
			checked = false;
			currentX = 0;
		}
	}

	@Override
	public void setEnabled(boolean enable) {
		// Only the touch flag changes; super.setEnabled is not called, so the view's own enabled
		// state stays as it was.
		if (enable) {
			enabled = true;
		} else {
			enabled = false;
		}
	}
}
