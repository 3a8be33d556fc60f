/*
 * Drives HListView with a plain ArrayAdapter of three strings and a listener that records tapped
 * positions in order. The item views are read through the list's first child, so the test depends
 * on HListView keeping its item views inside one inner ViewGroup rather than as its own direct
 * children.
 */
package com.lanvevio.android.view.hlistview.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
public class HListViewTest {

    /** The row shows one view per adapter item, follows data changes, and reports taps by position. */
    @Test
    public void showsAdapterItemsAndReportsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HListView list = new HListView(activity);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("a", "b", "c")));
        list.setAdapter(adapter);
        final List<Integer> taps = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> taps.add(position));

        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertEquals("b", ((TextView) row.getChildAt(1)).getText().toString());

        // ArrayAdapter notifies its observers on add by default, so the row must gain the new view
        // with no second setAdapter call.
        adapter.add("d");
        assertEquals(4, row.getChildCount());
        row.getChildAt(3).performClick();
        row.getChildAt(1).performClick();
        // Taps are recorded in the order they happen, so tapping index 3 and then index 1 gives
        // [3, 1]. Position 3 belongs to a view made after the data change, which shows the
        // listener also reaches views added later.
        assertEquals("[3, 1]", taps.toString());
    }
}
