/*
 * Exercises SwipeMenuListView with real touch sequences. Each test sets an adapter and a menu
 * creator that adds one item 100 pixels wide, measures and lays out the list at 480×800, and then
 * sends DOWN, MOVE and UP events through swipe. Results are read from the first row's scrollX,
 * which equals how far its menu is open, and from the row's second child, which holds the menu's
 * item views.
 */
package com.lanvevio.android.view.simplemenu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    /**
     * Swiping a row to the left opens its menu; tapping the menu's button reports the row and the
     * button and closes the row. A row the adapter disables gets no menu.
     */
    @Test
    public void swipedRowShowsMenuAndReportsTheTappedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        // The adapter is subclassed so that position 1 is disabled and every row is a TextView
        // showing its item.
        SimpleMenuAdapter adapter = new SimpleMenuAdapter(activity) {
            @Override
            public boolean isItemEnabled(int position) {
                return position != 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled TextView is reused; any other convertView is ignored and a new
                // TextView is made with the parent's context.
                TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                text.setText(String.valueOf(getItem(position)));
                // The 30-pixel vertical padding gives each row a height above zero, so swipe has a
                // real vertical middle to aim at.
                text.setPadding(0, 30, 0, 30);
                return text;
            }
        };
        adapter.setItems(new ArrayList<>(Arrays.asList("口红", "香水", "面霜")));
        list.setMenuCreator(menu -> {
            SwipeMenuItem delete = new SwipeMenuItem(activity);
            delete.setBackground(new ColorDrawable(0xff333333));
            delete.setWidth(100);
            delete.setTitle("删除");
            menu.addMenuItem(delete);
        });
        final List<String> clicks = new ArrayList<>();
        // Each click is recorded as position:index, so "0:0" means row 0, menu item 0.
        list.setOnMenuItemClickListener((position, menu, index) -> clicks.add(position + ":" + index));
        list.setAdapter(adapter);
        ViewGroup row = laidOutFirstRow(list);
        // The finger moves left from 400 through 300 to 200, a 200-pixel drag and more than the
        // 100-pixel menu, so the row settles fully open with scrollX equal to the menu width, 100.
        swipe(list, row, 400, 300, 200);
        assertEquals(100, row.getScrollX());

        ViewGroup menuView = (ViewGroup) row.getChildAt(1);
        assertEquals("删除", ((TextView) menuView.getChildAt(0)).getText().toString());
        // A tap on the menu's only item must report row 0 and item 0, and must also scroll the row
        // back to 0.
        menuView.getChildAt(0).performClick();
        assertEquals("[0:0]", clicks.toString());
        assertEquals(0, row.getScrollX());

        ViewGroup disabledRow = (ViewGroup) list.getChildAt(1);
        // isItemEnabled turns row 1 off, so its menu container still exists but holds no item
        // views.
        assertEquals(0, ((ViewGroup) disabledRow.getChildAt(1)).getChildCount());
    }

    /** After a menu button closes a row, swiping that row a little leaves it closed instead of jumping it open. */
    @Test
    public void aRowClosedByItsButtonSwipesFromClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        // A plain ArrayAdapter leaves every row enabled, so the first row gets the menu.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("口红", "香水")));
        list.setMenuCreator(menu -> {
            SwipeMenuItem delete = new SwipeMenuItem(activity);
            delete.setWidth(100);
            delete.setTitle("删除");
            menu.addMenuItem(delete);
        });
        ViewGroup row = laidOutFirstRow(list);
        // A 200-pixel drag opens the first row, and the click on the following line closes it
        // through its button.
        swipe(list, row, 400, 200);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();

        // A 30-pixel drag is well short of the 100-pixel menu width. Starting from the closed
        // state, the row must settle back at 0.
        swipe(list, row, 400, 370);

        assertEquals(0, row.getScrollX());
    }

    private static ViewGroup laidOutFirstRow(SwipeMenuListView list) {
        // Measuring with EXACTLY specs and then calling layout makes the list create and place its
        // rows without a window, so getChildAt(0) is the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (ViewGroup) list.getChildAt(0);
    }

    /** Presses the row at the first x, moves through the others and lifts at the last. */
    private static void swipe(SwipeMenuListView list, ViewGroup row, int... xs) {
        // Every event uses the same y, the row's vertical centre, so the whole gesture stays on
        // that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All events share down time t. Move i is stamped t + 10·i and UP follows 10 ms after the
        // last move at the last x. For example, three xs give moves at t+10 and t+20 and the UP at
        // t+30.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
    }
}
