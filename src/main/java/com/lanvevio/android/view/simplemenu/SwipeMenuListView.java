/*
 * setAdapter wraps the caller's adapter so each row becomes a list-wide RowLayout, with the
 * adapter's view filling it and the buttons beyond its right edge. Swiping scrolls that row
 * sideways to bring the buttons in. A DOWN is read in onInterceptTouchEvent to record the start
 * point, pick the touched row and close any other open row. MOVE and UP in onTouchEvent turn a
 * mostly horizontal drag into a row scroll and settle it open or closed. At most one row is
 * tracked as open. The list is its own scroll listener and forwards each callback.
 */
package com.lanvevio.android.view.simplemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView whose rows can be swiped to the left to show the buttons of a swipe menu (made by the
 * menu creator; rows for which a SimpleMenuAdapter says no get none). A tap on a button goes to
 * the menu item listener and closes the row. Scrolling to the last row asks the loading listener
 * for more.
 */
public class SwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnMenuItemClickListener {
        /**
         * position is the row's adapter position and index is the button's place in the menu; the
         * row closes after the call whatever it returns.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnLoadingListener {
        void onLoadMore();
    }

    /**
     * Taking this subtype makes setOnScrollListener below an overload rather than an override, so
     * the list stays its own AbsListView listener and forwards to the stored one.
     */
    public interface OnScrollListener extends AbsListView.OnScrollListener {
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnLoadingListener onLoadingListener;
    private OnScrollListener onScrollListener;
    /**
     * Distance in px, scaled for the screen, that a finger must move sideways before a swipe
     * starts.
     */
    private final int touchSlop;
    /**
     * Position of the last DOWN in list coordinates; every MOVE is measured from it.
     */
    private float downX;
    private float downY;
    /**
     * Set once a gesture becomes a row swipe, and cleared on UP or CANCEL.
     */
    private boolean swiping;
    /**
     * The row under the DOWN, kept only if it has menu items; null means this gesture cannot
     * swipe.
     */
    private RowLayout touchedRow;
    /**
     * The row left open by the last swipe; a DOWN on any other row closes it.
     */
    private RowLayout openRow;
    /**
     * Whether the last onScroll showed the final row.
     */
    private boolean atEnd;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Goes to ListView's setter directly, since the overload here only stores the caller's
        // listener.
        super.setOnScrollListener(this);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        onLoadingListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null passes through and empties the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Load-more fires when scrolling comes to rest with the last row in view, and again each
        // later time scrolling rests there.
        if (scrollState == SCROLL_STATE_IDLE && atEnd && onLoadingListener != null) {
            onLoadingListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisible 15 with 5 visible out of 20 gives 20 >= 20, so the list is at the end; an
        // empty list never counts as at the end.
        atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Done on DOWN here because the list sees every DOWN in its intercept, even one that a
            // row's child then consumes.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // pointToPosition gives an adapter position; subtracting the first visible one gives
            // the child index.
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchedRow = child instanceof RowLayout && ((RowLayout) child).hasMenu() ? (RowLayout) child : null;
            // Touching the open row itself keeps it open, so its buttons can be tapped or it can
            // be dragged closed.
            if (openRow != null && openRow != touchedRow) {
                openRow.close();
                openRow = null;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The drag must pass the slop and be more horizontal than vertical. With a slop of
                // 16, dx -40 and dy 10 start a swipe, but dx -40 and dy 50 do not.
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // A CANCEL copy makes ListView drop its own press, click and scroll tracking
                    // for this gesture; the copy is recycled right after.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // A leftward drag (negative dx) scrolls the row right to bring the buttons in.
                    // An open row starts from its menu width, so with a 300 px menu a 100 px drag
                    // to the right gives 200.
                    touchedRow.swipeTo(-dx + (touchedRow == openRow ? touchedRow.menuWidth() : 0));
                    // Consumed so ListView does not also scroll.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Settles by half the menu width: with a 300 px menu, scrollX 160 opens the
                    // row and 140 closes it.
                    if (touchedRow.getScrollX() > touchedRow.menuWidth() / 2) {
                        touchedRow.open();
                        openRow = touchedRow;
                    } else {
                        touchedRow.close();
                        if (openRow == touchedRow) {
                            openRow = null;
                        }
                    }
                    // Consumed, so the release is not also taken as an item click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view at full width, followed by its menu buttons. */
    private class RowLayout extends LinearLayout {
        /**
         * Holds the buttons; it lives as long as the row and is refilled on each bind.
         */
        private final LinearLayout menuView;
        private View contentView;
        private SwipeMenu menu;
        /**
         * The adapter position the buttons report; rows are recycled, so bind updates it.
         */
        private int position;

        RowLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
        }

        void bind(View content, SwipeMenu menu, int position) {
            this.position = position;
            // A recycled row that was open shows closed for its new position.
            scrollTo(0, 0);
            if (content != contentView) {
                // removeAllViews also detaches menuView, which must have no parent before it is
                // added back after the content; adding it second keeps the buttons on the right.
                removeAllViews();
                contentView = content;
                addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            this.menu = menu;
            // Buttons are rebuilt from the new menu on each bind; a null menu leaves the row with
            // none.
            menuView.removeAllViews();
            if (menu == null) {
                return;
            }
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener != null) {
                            // Position and menu are read at click time, from the row's latest
                            // bind.
                            onMenuItemClickListener.onMenuItemClick(RowLayout.this.position, RowLayout.this.menu, index);
                        }
                        close();
                        if (openRow == RowLayout.this) {
                            openRow = null;
                        }
                    }
                });
                menuView.addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
        }

        /** The row is as wide as the list; the content fills that width and the menu lies beyond it. */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (contentView != null) {
                // Pinning the content to the list width keeps it from stretching over the wider
                // spec below. With a 1080 px list and a 300 px menu, children are measured in 1380
                // px: the content takes 1080 and the buttons follow, while the row reports 1080.
                contentView.getLayoutParams().width = width;
            }
            // menuWidth() needs a menu; elsewhere it is reached only through rows that hasMenu()
            // accepted.
            int menuWidth = menu == null ? 0 : menuWidth();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width + menuWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            setMeasuredDimension(width, getMeasuredHeight());
        }

        boolean hasMenu() {
            return menu != null && !menu.getMenuItems().isEmpty();
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        void swipeTo(float x) {
            // Clamped to [0, menuWidth]: with a 300 px menu, x 350 gives 300 and -20 gives 0;
            // fractions are truncated.
            scrollTo((int) Math.max(0, Math.min(menuWidth(), x)), 0);
        }

        void open() {
            scrollTo(menuWidth(), 0);
        }

        void close() {
            scrollTo(0, 0);
        }
    }

    /** Wraps each row of the given adapter in a RowLayout with that row's menu. */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a RowLayout that the list hands back, or makes a new one.
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(parent.getContext());
            // The row's previous content is offered as the inner adapter's convert view; if the
            // adapter returns that same view, bind keeps it attached.
            View content = adapter.getView(position, row.contentView, parent);
            SwipeMenu menu = null;
            // Adapters other than SimpleMenuAdapter give every row a menu. When isItemEnabled is
            // false the menu stays null, and the row cannot be swiped.
            boolean enabled = !(adapter instanceof SimpleMenuAdapter) || ((SimpleMenuAdapter) adapter).isItemEnabled(position);
            if (menuCreator != null && enabled) {
                // A fresh menu is built every time a row is shown, since the creator runs on each
                // getView.
                menu = new SwipeMenu(parent.getContext());
                menuCreator.create(menu);
            }
            row.bind(content, menu, position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the inner adapter, so its change notices reach the list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // The inner adapter's view types are kept, so the list hands back only rows whose
            // content came from the same type; this makes row.contentView a fitting convert view.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
