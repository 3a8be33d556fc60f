/*
 * Lays out adapter-supplied cards as a vertical stack that the user steps through by tapping or
 * flinging. setAdapter and data-set changes rebuild all children through getCardItem, whose views
 * carry their CardItem as tag. onMeasure sizes every card to three quarters of the parent's
 * visible height, and onLayout overlaps the cards so the first shows 3/16 of that height and each
 * later one 1/16. Taps and flings are read in onInterceptTouchEvent, mapped to regions built in
 * onSizeChanged, and turned into selectCard calls for the CardAnimatorAdapter, which also writes
 * selectPosition. Reaching either end notifies the OnRefreshListener.
 */
package com.lanvevio.android.view.dragcardview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义控件：层叠显示、可上下切换的卡片
 */
public class DragCardView extends ViewGroup {
    /**
     * Registered on the current adapter only; setAdapter unregisters it from the old one first.
     */
    private DataSetObserver dataSetObserver;
    /**
     * The index equals the card position, because refreshViews fills the list in order from 0.
     */
    private List<CardItem> cardItems ;
    private boolean pending = false;
    private Context context;
    private Adapter adapter = null ;
    private ViewRecycler viewRecycler = new ViewRecycler(this);
    /**
     * -1 means no cards yet; refreshViews sets it to 0 once the adapter has items and clamps it to
     * the last card, and CardAnimatorAdapter updates it on each move.
     */
    private int selectPosition = -1;//当前选中的位置

    private int viewWidth;
    private int viewHeight;
    private int numBottomShow;
    /**
     * Parent height minus its vertical padding, refreshed in measureShowHeight; card heights,
     * layout steps and the collapsed gap all derive from it.
     */
    private int showHeight;
    /**
     * Starts at 0 and changes only through setOverlapGaps; twice this value is taken off each
     * card's step in measuring and layout.
     */
    private int overlapGaps;//卡片重合部分的高度（非收缩状态）
    private int overlapGapsCollapse;//卡片重合部分的高度（收缩状态）
    private int totalLength;
    private int duration;

    private CardAnimatorAdapter animatorAdapter ;

    /**
     * Tap regions, built in onSizeChanged and null before the first size change, which
     * containsPoint treats as no hit.
     */
    private RectF topArea ;
    private RectF middleArea;
    private RectF bottomArea ;
    private RectF lastCardArea ;
    private RectF centerArea;//中央区域，点击该区域，表示要展开卡片


    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int overscrollDistance;
    private int overflingDistance;

    private GestureDetectorCompat gestureDetector;

    private OnRefreshListener refreshListener = null;

    private Paint shadowPaint ;

    public DragCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setDuration runs before setAnimatorAdapter, and refreshSelection inside it touches no card
     * while selectPosition is still -1, so cardItems can be created afterwards.
     */
    public DragCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        setDuration(400);
        setNumBottomShow(2);//底部显示2张卡片
        setAnimatorAdapter(new DefaultCardAnimatorAdapter(this));
        cardItems = new ArrayList<>();
        initView();
    }
    private void initView() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(96);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);
        // The scaled touch slop is the vertical distance a fling must exceed in onFling.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        overscrollDistance = configuration.getScaledOverscrollDistance();
        overflingDistance = configuration.getScaledOverflingDistance();
    }
    private int dpToPx(int dp) {
        float scale=getContext().getResources().getDisplayMetrics().density;
        return (int) (dp*scale+0.5f);
    }
    /**
     * 刷新事件的监听
     *
     */
    public interface OnRefreshListener {
        public void onRefresh(DragCardView cardView);
        public void onLoadMore(DragCardView cardView);
    }
    /**
     * 设置刷新与加载的监听
     *
     * @param listener
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
    public Adapter getAdapter() {
        return adapter;
    }
    /**
     * Registers a new observer on each non-null adapter and rebuilds all cards at once.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            dataSetObserver = new DataObserver();
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        refreshViews(true);
    }
    /**
     * Rebuilds every child. The list is cleared, so getCardItem asks the adapter for a fresh view
     * per position. selectPosition moves from -1 to 0, and an existing value past the new count
     * is moved back to the last card.
     */
    private void refreshViews(boolean needTrimView) {
        removeAllViews();
        cardItems.clear();
        for (int i=0;adapter != null && i<adapter.getCount();i++) {
            CardItem cardItem = getCardItem(i);
            cardItem.position = i;
            addView(cardItem.view);
            bindClickListener(cardItem,i);
            if(-1 == selectPosition) {
                selectPosition = 0;
            }
        }
        if(selectPosition >= cardItems.size()) {
            selectPosition = cardItems.size() - 1;
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measureShowHeight();
        measureCards(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Reads the parent's measured size, so the parent must be a View that has already been
     * measured. The collapsed gap becomes 1/16 of the visible height, e.g. 100 px for 1600.
     */
    private void measureShowHeight() {
        View topView = (View) getParent();
        this.showHeight = topView.getMeasuredHeight() - topView.getPaddingTop() - topView.getPaddingBottom();
        this.setOverlapGapsCollapse((int)(showHeight*0.0625f));//收缩状态的重合高度为显示高度的1/16
    }
    /**
     * Every child gets a fixed height of 3/4 of the visible height, overriding its own parameter.
     * Example: showHeight 1600, three cards, no margins or padding and overlapGaps 0 give a child
     * height of 1200 and totalLength 3600. The view is never measured shorter than showHeight.
     */
    private void measureCards(int widthMeasureSpec, int heightMeasureSpec) {
        totalLength = 0;
        totalLength += getPaddingTop() + getPaddingBottom();
        //设置全部Child的高度为显示高度的3/4
        int ChildHeight = (int)(showHeight*0.75f);
        int maxChildWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cast requires DragCardView.LayoutParams; checkLayoutParams and
            // generateLayoutParams convert any other type when a child is added.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.height = ChildHeight;
            child.setLayoutParams(lp);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int top = totalLength;
            totalLength = Math.max(top, totalLength + ChildHeight + lp.topMargin
                    + lp.bottomMargin);

            totalLength = totalLength - overlapGaps*2;
            maxChildWidth = Math.max(maxChildWidth, lp.leftMargin + lp.rightMargin
                    + child.getMeasuredWidth());
        }
        // Restores one subtraction, so N cards lose overlapGaps*2 only N-1 times.
        totalLength = totalLength + overlapGaps*2;

        // 高度不小于显示高度
        int heightSizeAndState = resolveSizeAndState(Math.max(totalLength, showHeight), heightMeasureSpec, 0);
        int widthSizeAndState = resolveSizeAndState(maxChildWidth, widthMeasureSpec, 0);

        setMeasuredDimension(widthSizeAndState, heightSizeAndState);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }
    /**
     * Stacks cards top-down at their measured size. With showHeight 1600 and overlapGaps 0, tops
     * fall at 0, 300, 400, 500 and so on: the first step is 3/16 and later steps are 1/16 of the
     * visible height.
     */
    private void layoutChildren() {
        int nextTop = getPaddingTop();
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            nextTop += lp.topMargin;
            child.layout(left, nextTop, left + childWidth, nextTop+childHeight);
            if(i==0) {
                nextTop += (int) (showHeight*0.1875f);//保证第一张卡片显示3/16的部分
            }else {
                nextTop += (int) (showHeight*0.0625f);//保证其他卡片显示1/16的部分（重合区域）
            }
            nextTop = nextTop - overlapGaps*2;
        }
    }
    /**
     * 默认绘制之后，再按倒序绘制一遍子View，使前面的卡片位于上层
     *
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        final int count = getChildCount();

        final long drawingTime = getDrawingTime();

        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);

            drawChild(canvas, child, drawingTime);
        }
    }

    /**
     * Rejects positions outside 0..count-2, so the last card cannot be targeted here. The
     * selection runs in a posted Runnable, after the caller has returned.
     */
    public void animateToPosition(final int position) {
        if(adapter == null || position < 0 || position >= adapter.getCount()-1) {
            return ;
        }
        post(new Runnable() {
            @Override
            public void run() {
                selectCard(cardItems.get(position));
            }
        });
    }

    /**
     * Re-animates to the current card, which goes through animateCard's tapped-selected-card
     * branch, then requests a layout.
     */
    public void refreshSelection() {
        if(selectPosition!=-1) {
            animateToPosition(selectPosition);
        }
        requestLayout();
    }
    public void setAnimatorAdapter(CardAnimatorAdapter adapter) {
        // Because animateToPosition posts its work, any animation queued here runs later with the
        // adapter assigned on the next line.
        refreshSelection();
        animatorAdapter = adapter;
    }

    /**
     * Adapter views must carry an instance of this as their tag, since getCardItem reads it from
     * there. position is set by refreshViews and passed to the animator by selectCard.
     */
    public static abstract class CardItem {
        public View view ;
        int position;

        public CardItem(View view) {
            this.view = view;
        }
        public abstract void expand();
        public abstract void setSelected(boolean isSelected);
        public abstract void collapse();
        /**
         * CardAnimatorAdapter calls this with 0 at animation start, 1 at end and 2 on cancel; the
         * default does nothing.
         */
        protected void onStateChanged(int animationState,boolean isSelected) {}
    }

    /**
     * Returns null for -1. A position not yet in the list builds a view and appends its tagged
     * item. List index and position stay equal only when positions are requested in order, as
     * refreshViews does.
     */
    public CardItem getCardItem( int position ) {
        if(position == -1) return null ;
        if (cardItems.size() <= position) {
            View view = obtainView(position);
            CardItem item = (CardItem) view.getTag();
            cardItems.add(item);
            return item;
        }
        return cardItems.get(position);
    }

    private void bindClickListener( final CardItem item,int position ) {
        item.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectPosition != item.position) {
                    // 点击其他卡片时暂不处理
                }
            }
        });
    }

    /**
     * Never moves onto the last card: with 5 cards it stops once selectPosition reaches 3. Returns
     * false when no move happened.
     */
    public boolean moveNext() {
        if(selectPosition >= cardItems.size()-2) {
            return false ;
        }
        selectCard(cardItems.get(selectPosition+1));
        return true;
    }

    /**
     * Accepts steps of 0 to 2 whose target stays below the last index; with 5 cards and
     * selectPosition 2, moveBy(2) targets 4 and is refused.
     */
    public boolean moveBy(int numbers) {
        if(numbers < 0 || numbers > 2 || (selectPosition+numbers)>=(cardItems.size()-1)) {
            return false ;
        }
        selectCard(cardItems.get(selectPosition+numbers));
        return true;
    }

    public boolean movePrevious() {
        if(selectPosition <= 0) {
            return false;
        }
        selectCard(cardItems.get(selectPosition-1));
        return true;
    }

     /**
      * measureShowHeight runs first so that computeStackOffset in the animator reads an up-to-date
      * collapsed gap.
      */
     public void selectCard(CardItem cardItem)
     {
         measureShowHeight();
         animatorAdapter.animateCard(cardItem,cardItem.position);
     }

    private boolean isValidPosition(int position) {
        return adapter != null && adapter.getCount() > 0 && position >= 0
                && position < adapter.getCount();
    }
    /**
     * Returns null when there is no adapter, the adapter is empty or the position is out of range.
     * Otherwise the pooled view, possibly null, goes to the adapter as convertView.
     */
    private View obtainView(int position) {
        View obtainView = null;
        if (adapter != null && adapter.getCount() != 0) {
            if (isValidPosition(position)) {
                View recycledView = this.viewRecycler.obtain();
                View recycledView2 = recycledView;
                obtainView = this.adapter.getView(position, recycledView2, this);
            }
        }
        return obtainView;
    }

    public boolean containsPoint(RectF rectF, float x, float y) {
        if (rectF == null) {
            return false;
        } else {
            return rectF.contains(x, y);
        }
    }
    /**
     * Splits the view vertically into top 0..75%, middle 75..93.75% and bottom 93.75..100%, with
     * lastCardArea covering middle and bottom. centerArea is a 59 dp square, centred horizontally,
     * 125 to 184 dp from the top. Height 1600 puts the middle band at 1200..1500.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        float centerHeight = 0.75f*viewHeight;
        float bottomHeight = 0.9375f*viewHeight;
        this.topArea = new RectF(0, 0, w, centerHeight);
        this.middleArea = new RectF(0, centerHeight, w, bottomHeight);
        this.bottomArea = new RectF(0, bottomHeight, w, h);
        this.lastCardArea = new RectF(0, centerHeight, w, h);
        this.centerArea = new RectF((w-dpToPx(59))/2,dpToPx(125),(w+dpToPx(59))/2,dpToPx(184));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event reaching this group. Once it reports a handled tap or
        // fling, the gesture is intercepted and the children receive a cancel.
        boolean result = gestureDetector.onTouchEvent(ev)
                || super.onInterceptTouchEvent(ev);

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Load-more fires whenever the selection ends within 4 of the adapter's end, even if moveNext
     * refused to move; with count 10 it fires from position 6 on.
     */
    private void swipeToNext() {
        moveNext();
        if(selectPosition >= adapter.getCount()-4 && refreshListener!=null) {
            refreshListener.onLoadMore(this);
        }
    }
    /**
     * Refresh fires whenever the selection is at 0 afterwards, including when it already was.
     */
    private void swipeToPrevious() {
        movePrevious();
        if(selectPosition <=0 &&  refreshListener!=null) {
            refreshListener.onRefresh(this);
        }
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return handleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        // Only the vertical travel between the down event and the current event counts. A downward
        // drag past touchSlop goes back and an upward one goes forward, whatever the velocity.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
			/*
			 * swipe back to previous card
			 */
            if (e2.getY() - e1.getY() > touchSlop) {
                swipeToPrevious();
                return true ;
            } else if (e1.getY() - e2.getY() > touchSlop) {
                /*
                 * swipe to next card
				 */
                swipeToNext();
                return true;
            }

            return false;
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            return super.onContextClick(e);
        }
    };

    /**
     * Taps in the top region expand the selected card inside centerArea and collapse it elsewhere.
     * Lower taps may first request more data, then step one card in the middle band or two in the
     * bottom band, except over the last card's area. A bottom-band tap reports handled even when
     * moveBy refuses.
     */
    private synchronized boolean handleTap(MotionEvent e) {
        boolean result = false;
        if (containsPoint(topArea, e.getX(), e.getY())) {
            if (containsPoint(centerArea, e.getX(), e.getY())) {
                //点击中心区域，展开卡片
                CardItem item = cardItems.get(selectPosition);
                item.expand();
            }else {
                //点击其他区域，收缩卡片
                CardItem item = cardItems.get(selectPosition);
                item.collapse();
            }
            result = true;
        } else {//非顶部区域的点击处理
            if( selectPosition >= adapter.getCount()-4 && refreshListener!=null) {
                refreshListener.onLoadMore(this);
            }
            if(adapter != null && selectPosition >= (adapter.getCount()-1) &&  containsPoint(lastCardArea,e.getX(),e.getY())) {
                //最后一张卡片点击无响应
            }else {
                if (containsPoint(middleArea, e.getX(), e.getY())) {
                    result = moveNext();
                } else if (containsPoint(bottomArea, e.getX(), e.getY())) {
                    moveBy( 2);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Both a change and an invalidation rebuild every card view from the adapter.
     */
    private class DataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            refreshViews(false);
        }
        @Override
        public void onInvalidated() {
            refreshViews(true);
        }
    }

    /**
     * DragCardView子View的布局参数
     *
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DragCardView.LayoutParams(getContext(), attrs);
    }
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // measureCards replaces the height of every child anyway.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public int getSelectPosition() {
        return selectPosition;
    }
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getOverlapGaps() {
        return overlapGaps;
    }
    public void setOverlapGaps(int overlapGaps) {
        this.overlapGaps = overlapGaps;
    }
    public int getOverlapGapsCollapse() {
        return overlapGapsCollapse;
    }
    public void setOverlapGapsCollapse(int overlapGapsCollapse) {
        this.overlapGapsCollapse = overlapGapsCollapse;
    }
    public int getShowHeight() {
        return showHeight;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
    /**
     * Returns 0 until an animator adapter is set.
     */
    public int getDuration() {
        if(null == animatorAdapter) {
            return 0 ;
        }
        return this.duration ;
    }

    public void setNumBottomShow(int numBottomShow) {
        this.numBottomShow = numBottomShow;
    }
    /**
     * Read by computeStackOffset in CardAnimatorAdapter; the constructor sets it to 2.
     */
    public int getNumBottomShow() {
        return this.numBottomShow;
    }

}
