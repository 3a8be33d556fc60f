/*
 * Draws a narrow vertical strip of section labels from a SectionAdapter at the right edge of the
 * view. While a finger is on the strip, it draws the touched label large inside a bubble centered
 * in the whole view and reports the matching adapter position to an OnSelectListener.
 * onSizeChanged builds sectionRect, which touch handling and drawing read, so layout has to run
 * before either. onDraw recomputes topOffset and bottomOffset to center the label column, and
 * getSectionIndex maps a touch y back to an index with those same offsets. onTouchEvent writes
 * selectedIndex and isTouching, which onDraw reads to decide whether to draw the bubble.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.SectionAdapter;

public class IndexSideBar extends View{


	private Context context;
	/**
	 * Strip width in pixels: 20dp by default, or the attribute at index 18. It sets sectionRect's
	 * width in onSizeChanged and the box each label is centered in.
	 */
	private int sideBarWidth;
	private int textSize;
	/**
	 * Label colors by view state. onDraw resolves them against getDrawableState on every draw, so
	 * the pressed state set during a touch can change the label color.
	 */
	private ColorStateList textColors;
	private int textStyle;
	private SectionAdapter adapter;
	/**
	 * Space above the label column inside sectionRect. It is rewritten by each onDraw that has
	 * sections and read by getSectionIndex, and it stays 0 until such a draw.
	 */
	private float topOffset;
	/**
	 * Kept equal to topOffset by onDraw, so the column sits vertically centered.
	 */
	private float bottomOffset;
	/**
	 * Strip bounds in view coordinates; null until the first onSizeChanged.
	 */
	private RectF sectionRect;
	private DataSetObserver dataObserver;
	private Paint textPaint;
	private Paint defaultPaint;
	private int defaultTextColor;
	/**
	 * Index of the section under the finger, or -1 when no bubble should be drawn.
	 */
	private int selectedIndex;
	/**
	 * True from an ACTION_DOWN inside the strip until the next ACTION_UP or ACTION_CANCEL.
	 * ACTION_MOVE events become selections only while it is true.
	 */
	private boolean isTouching;
	
	private Drawable backgroundDrawable;
	/**
	 * Of these, paddingRight, paddingTop and paddingBottom place sectionRect inside the view.
	 */
	private int paddingBottom,paddingLeft,paddingRight,paddingTop;
	private int itemSpacing;
	/**
	 * Extra downward shift, in pixels, added to every label baseline.
	 */
	private int textTopOffset;
	/**
	 * itemPaddingBottom is the one of these that onDraw adds into each row's height.
	 */
	private int itemPaddingLeft,itemPaddingRight,itemPaddingTop,itemPaddingBottom;
	private int indicatorMarginLeft,indicatorMarginRight;
	
	/**
	 * Optional drawable stretched to the bubble's square bounds, behind the large label.
	 */
	private Drawable indicatorBackground;
	
	private int indicatorPaddingLeft,indicatorPaddingRight,indicatorPaddingTop,indicatorPaddingBottom;
	/**
	 * bubbleTextPadding adds to the bubble diameter and also pushes the large label's baseline
	 * down from the bubble top.
	 */
	private int bubbleInnerPadding,bubbleTextPadding,bubbleMinPadding;
	private int bubbleMarginX;
	
	private Paint indicatorPaint;
	private int indicatorTextColor;
	/**
	 * Large label defaults are 50sp and style 1, which Typeface.defaultFromStyle reads as bold.
	 */
	private	int indicatorTextSize,indicatorTextStyle;
	private Paint shadowPaint;
	
	/**
	 * Latest view size, used to center the bubble in the whole view rather than in the strip.
	 */
	private int viewWidth,viewHeight;
	private OnSelectListener selectListener;
	
	private ColorStateList highlightTextColors;
	
	
	public IndexSideBar(Context context) {
		this(context,null);
	}

	public IndexSideBar(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	/**
	 * Sets defaults in dp or sp, converts them to pixels, and only then reads XML attributes,
	 * whose dimension values already come back in pixels. Reversing that order would scale
	 * attribute values a second time.
	 */
	public IndexSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		backgroundDrawable=null;
		paddingBottom=paddingLeft=paddingRight=paddingTop=10;
		itemPaddingLeft=itemPaddingRight=itemPaddingTop=0;
		textTopOffset=0;
		itemSpacing=10;
		indicatorPaddingLeft=indicatorPaddingRight=itemPaddingBottom=10;
		indicatorMarginLeft=indicatorMarginRight=5;
		defaultTextColor=0xffffffff;

		textColors=null;
		textSize=12;
		textStyle=0;
		sideBarWidth=20;
		indicatorBackground=null;
		indicatorPaddingTop=indicatorPaddingBottom=5;
		bubbleInnerPadding=bubbleTextPadding=bubbleMinPadding=5;
		bubbleMarginX=5;
		indicatorTextColor=0xffffffff;
		indicatorTextSize=50;
		indicatorTextStyle=1;
		topOffset=bottomOffset=0;
		selectedIndex=-1;
		isTouching=false;
		
		adapter=null;
		selectListener=null;
		
		highlightTextColors=null;
		

		
		this.context=context;
		
		// applyDimension returns a float and the cast truncates: 5dp at density 1.5 gives 7.5 and
		// is stored as 7.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingBottom, displayMetrics);
		paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingLeft, displayMetrics);
		paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingRight, displayMetrics);
		paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingTop, displayMetrics);
		itemPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemPaddingLeft, displayMetrics);
		itemPaddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemPaddingRight, displayMetrics);
		itemPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemPaddingTop, displayMetrics);
		textTopOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textTopOffset, displayMetrics);
		indicatorMarginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorMarginLeft, displayMetrics);
		indicatorMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorMarginRight, displayMetrics);
		// Text sizes use SP, so they also follow the user's font scale setting.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics);
		sideBarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sideBarWidth, displayMetrics);
		indicatorPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorPaddingTop, displayMetrics);
		indicatorPaddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorPaddingBottom, displayMetrics);
		bubbleInnerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bubbleInnerPadding, displayMetrics);
		bubbleTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bubbleTextPadding, displayMetrics);
		bubbleMinPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bubbleMinPadding, displayMetrics);
		bubbleMarginX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bubbleMarginX, displayMetrics);
		indicatorTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, indicatorTextSize, displayMetrics);

		
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.IndexSideBar);
		int n = a.getIndexCount();
        // Only attributes actually set are visited. Each case number is the attribute's position
        // in R.styleable.IndexSideBar, so reordering that declaration changes which field an
        // attribute lands in, and positions without a case are ignored.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
            case 0:
            	backgroundDrawable = a.getDrawable(attr);
                break;
                
            case 1:
            	// The current pixel value is the fallback, so an unreadable attribute keeps the
            	// converted default.
            	paddingBottom = a.getDimensionPixelSize(attr, paddingBottom);
            	break;
            	
            case 2:
            	paddingLeft = a.getDimensionPixelSize(attr, paddingLeft);
                break;
                
            case 3:
            	paddingRight = a.getDimensionPixelSize(attr, paddingRight);
            	break;
            	
            case 4:
            	paddingTop = a.getDimensionPixelSize(attr, paddingTop);
            	break;
            	
            case 5:
            	itemPaddingLeft = a.getDimensionPixelSize(attr, itemPaddingLeft);
            	break;
            	
            case 6:
            	itemPaddingRight = a.getDimensionPixelSize(attr, itemPaddingRight);
            	break;
            	
            case 7:
            	itemPaddingTop = a.getDimensionPixelSize(attr, itemPaddingTop);
            	break;

            case 8:
            	textTopOffset = a.getDimensionPixelSize(attr, textTopOffset);
            	break;
            	
            case 9:
            	itemSpacing = a.getDimensionPixelSize(attr, itemSpacing);
            	break;

            case 10:
            	indicatorPaddingLeft = a.getDimensionPixelSize(attr, indicatorPaddingLeft);
            	break;
            	
            case 11:
            	indicatorPaddingRight = a.getDimensionPixelSize(attr, indicatorPaddingRight);
            	break;
            	
            case 12:
            	itemPaddingBottom = a.getDimensionPixelSize(attr, itemPaddingBottom);
            	break;
            	
            case 15:
            	// A color attribute that yields no state list falls back to a single-color list of
            	// defaultTextColor.
            	ColorStateList colors = a.getColorStateList(attr);
            	if(colors == null)
            	{
                	colors = ColorStateList.valueOf(defaultTextColor);
            	}
            
            	textColors=colors;
            	break;

            case 16:
            	textSize = a.getDimensionPixelSize(attr, textSize);
            	break;
            	
            case 17:
            	// Style is stored as the raw int that is later passed to
            	// Typeface.defaultFromStyle.
            	textStyle = a.getInt(attr, textStyle);
            	break;

            case 18:
            	sideBarWidth = a.getDimensionPixelSize(attr, sideBarWidth);
            	break;

            case 19:
            	indicatorBackground = a.getDrawable(attr);
            	break;
            	
            case 20:
            	indicatorPaddingTop = a.getDimensionPixelSize(attr, indicatorPaddingTop);
            	break;
            	
            case 21:
            	indicatorPaddingBottom = a.getDimensionPixelSize(attr, indicatorPaddingBottom);
            	break;

            case 22:
            	bubbleInnerPadding = a.getDimensionPixelSize(attr, bubbleInnerPadding);
            	break;
            	
            case 23:
            	bubbleTextPadding = a.getDimensionPixelSize(attr, bubbleTextPadding);
            	break;

            case 26:
            	indicatorTextColor = a.getColor(attr, indicatorTextColor);
            	break;
            	
            case 27:
            	indicatorTextSize = a.getDimensionPixelSize(attr, indicatorTextSize);
            	break;
            	
            case 28:
            	indicatorTextStyle = a.getInt(attr, indicatorTextStyle);
            	break;
            }
        }
        // Recycling must follow the last read; the TypedArray is not touched afterwards.
        a.recycle();
        
        //未设置文字颜色时使用默认颜色
        if(textColors==null)
        {
        	textColors=ColorStateList.valueOf(defaultTextColor);
        }
		
		defaultPaint = new Paint();
		defaultPaint.setAntiAlias(true);
		defaultPaint.setColor(0xff000000);
		
		textPaint=new Paint();
		textPaint.setAntiAlias(true);
		// The initial color comes from the drawable state at construction; onDraw re-resolves it
		// on each draw.
		textPaint.setColor(textColors.getColorForState(getDrawableState(),0));
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
		
		shadowPaint=new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(0xff000000);
		shadowPaint.setAlpha(96);
		shadowPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
		
		indicatorPaint=new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setColor(indicatorTextColor);
		indicatorPaint.setTextSize(indicatorTextSize);
		indicatorPaint.setTypeface(Typeface.defaultFromStyle(indicatorTextStyle));
	}
	
	
	/**
	 * Maps a y coordinate to a section by splitting the area between topOffset and bottomOffset
	 * into equal slices. Because onDraw sets topOffset to (height - count*rowHeight)/2, each slice
	 * equals one drawn row. Example: sectionRect.top 20, height 520, 4 sections and offsets of 60
	 * leave 400 usable, so each slice is 100. A y of 255 gives (255-20-60)/100 = 1.75, which
	 * truncates to 1.
	 */
	private int getSectionIndex(float positionY)
	{
		if(adapter==null)return 0;
		// getSections() must return an actual String[], or this cast throws.
		String[] sections=(String[]) adapter.getSections();
		
		if(sections==null||sections.length==0)
		{
			return 0;
		}
		else if(positionY<sectionRect.top+topOffset)
		{
			// Touches above the column clamp to the first section; with the numbers above, the
			// column starts at y 80.
			return 0;
		}
		else if(positionY>=sectionRect.top+sectionRect.height()-bottomOffset)
		{
			// Touches at or below the column's end clamp to the last section; with the numbers
			// above, that is any y of 480 or more.
			return sections.length-1;
		}
		else
		{
			return (int) ((positionY-sectionRect.top-topOffset)/((sectionRect.height()-topOffset-bottomOffset)/sections.length));
		}
	}
	
	
	/**
	 * Only the left edge is checked horizontally, so any x from sectionRect.left rightward counts.
	 * The y range is inclusive at both ends.
	 */
	public boolean isInsideSideBar(float x,float y)
	{
		return x>=sectionRect.left&&y>=sectionRect.top&&y<=sectionRect.top+sectionRect.height();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// With no adapter nothing is drawn, not even the strip background.
		if(adapter!=null)
		{
			String[] sections=(String[]) adapter.getSections();
			
			
			// The background fills the strip and is drawn first, so the bubble and labels paint
			// over it.
			if(backgroundDrawable!=null)
			{
				backgroundDrawable.setBounds((int)sectionRect.left, (int)sectionRect.top, (int)sectionRect.right, (int)sectionRect.bottom);
				backgroundDrawable.draw(canvas);
				
			}
			
			if(sections!=null&&sections.length>0)
			{
				// The bubble is drawn before the labels, so where they overlap the labels appear
				// on top.
				if(selectedIndex>=0)
				{
					
					indicatorPaint.setColor(indicatorTextColor);
					indicatorPaint.setTextSize(indicatorTextSize);
					indicatorPaint.setTypeface(Typeface.defaultFromStyle(indicatorTextStyle));
					
					float textWidth=indicatorPaint.measureText(sections[selectedIndex]);

					// The diameter depends only on text height and two paddings, not on textWidth.
					// For example, paddings of 10 px each with ascent -80 and descent 20 give
					// 10+10+20+80 = 120.
					float diameter=bubbleTextPadding+indicatorPaddingTop+indicatorPaint.descent()-indicatorPaint.ascent();

					
					// A square with side equal to the diameter, centered in the whole view: in a
					// 720x1280 view with diameter 120 it spans 300,580 to 420,700.
					RectF bubbleRect=new RectF((viewWidth-diameter)/2,(viewHeight-diameter)/2,(viewWidth-diameter)/2+diameter,(viewHeight-diameter)/2+diameter);
					
					if(indicatorBackground!=null)
					{
						indicatorBackground.setBounds((int)bubbleRect.left, (int)bubbleRect.top, (int)bubbleRect.right, (int)bubbleRect.bottom);
						indicatorBackground.draw(canvas);
					}
					// x centers the text in the square, and the baseline sits bubbleTextPadding
					// below the top minus the ascent. With the numbers above the baseline is
					// 580+10+80+1 = 671.
					canvas.drawText(sections[selectedIndex], bubbleRect.left+(diameter-textWidth)/2-1, bubbleRect.top+bubbleTextPadding-indicatorPaint.ascent()+1, indicatorPaint);
				}
				
				// Colors are resolved on each draw so the pressed state from onTouchEvent shows.
				int []textState=getDrawableState();
				textPaint.setColor(textColors.getColorForState(textState,0));
				textPaint.setTextSize(textSize);
				textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
				
				
				//每个索引项的高度
				float height=textPaint.descent()-textPaint.ascent()+itemPaddingBottom+itemSpacing;
				// Centers a block of equal rows in the strip: a rect height of 520 with 4 rows of
				// 100 gives 60, which getSectionIndex then uses to map touches.
				topOffset=(sectionRect.height()-sections.length*height)/2;
				bottomOffset=topOffset;
				
				for(int i=0;i<sections.length;i++)
				{
					
					float w=textPaint.measureText(sections[i]);
					// Centers each label horizontally within the strip's width.
					float x=(sideBarWidth-w)/2;
					
					// Subtracting the negative ascent puts the top of each glyph at its row's top
					// edge.
					float y=sectionRect.top+textTopOffset+i*height+topOffset-textPaint.ascent();
					canvas.drawText(sections[i],x+sectionRect.left,y,textPaint);
				}
				
			}
		}
		
	}


	/**
	 * Right-aligns the strip. With w 720, paddingRight 20 and sideBarWidth 40 it spans x 660 to
	 * 700, running from paddingTop down to h - paddingBottom.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth=w;
		viewHeight=h;
		
		
		sectionRect=new RectF(w-paddingRight-sideBarWidth,paddingTop,w-paddingRight,h-paddingBottom);
	}


	/**
	 * Consumes a gesture only when it starts inside the strip; other gestures go to View's default
	 * handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result=true;
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if(isInsideSideBar(event.getX(),event.getY()))
				{
					
					// The pressed state changes the label color through textColors on the next
					// draw.
					setPressed(true);
					isTouching=true;
				
					// The listener gets the adapter's position for the section, not the section
					// index. It is called on every handled DOWN and MOVE, even when the index
					// repeats.
					selectedIndex=getSectionIndex(event.getY());
					
					if(selectListener!=null&&adapter!=null)
					{
						selectListener.onSectionSelected(adapter.getPositionForSection(selectedIndex));
					}
					postInvalidate();
				}
				else
				{
					result=super.onTouchEvent(event);
				}
				
				break;

			// The pressed state is cleared on every UP or CANCEL. Selection and bubble reset only
			// if this view owned the gesture, and the event still goes to View's handler.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				
				setPressed(false);
				if(isTouching)
				{
					isTouching=false;
					selectedIndex=-1;
					postInvalidate();
				}
				result=super.onTouchEvent(event);
				
				break;
			case MotionEvent.ACTION_MOVE:
				if(isTouching)
				{
					// Moves that leave the strip keep the last selection and bubble without
					// notifying the listener.
					if(isInsideSideBar(event.getX(),event.getY()))
					{
						selectedIndex=getSectionIndex(event.getY());
						if(selectListener!=null&&adapter!=null)
						{
							selectListener.onSectionSelected(adapter.getPositionForSection(selectedIndex));
						}
						
						postInvalidate();
					}
				}
				else
				{
					result=super.onTouchEvent(event);
				}
				
				break;
			default:
				result=super.onTouchEvent(event);
				break;
		}
		
		
		
		return result;
	}


	/**
	 * Unregisters from the old adapter before switching, so its changes stop redrawing this view;
	 * a null adapter leaves the strip blank.
	 */
	public void setAdapter(SectionAdapter adapter) {
		if(this.adapter!=null&&dataObserver!=null)
		{
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter=adapter;
		if(this.adapter!=null)
		{
			// A new observer is created for each adapter and kept in dataObserver for the next
			// unregister.
			this.dataObserver=new AdapterDataObserver();
			this.adapter.registerDataSetObserver(dataObserver);
		}
		this.requestLayout();
		
	}

	
	public void setOnSelectListener(OnSelectListener listener)
	{
		this.selectListener=listener;
	}
	
	

	
	/**
	 * Both change and invalidation just schedule a redraw, which recomputes the offsets from the
	 * new sections.
	 */
	private class AdapterDataObserver extends DataSetObserver
	{

		@Override
		public void onChanged() {
			postInvalidate();
		}

		@Override
		public void onInvalidated() {
			postInvalidate();
		}
		
	}
	
	/**
	 * Receives positions from SectionAdapter.getPositionForSection for the touched section.
	 */
	public interface OnSelectListener
	{
		void onSectionSelected(int position);
	}

}
