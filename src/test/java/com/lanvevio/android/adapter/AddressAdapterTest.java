/*
 * Fills AddressAdapter from a parsed "data" array inside a real RecyclerView that is measured and
 * laid out by hand. The test then checks each row's name and check mark and the row's address and
 * position passed to the click listener.
 */
package com.lanvevio.android.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.AddressInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressAdapterTest {

    /**
     * The address list as its screen fills it from the server's "data" array: each row shows the
     * address name, only the selected one shows the check, and a tap reports the row's address.
     */
    @Test
    public void rowsShowNamesAndTheSelectedCheck() throws Exception {
        // The bare Activity only supplies a themed context for inflating rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONArray data = new JSONArray("[{\"addressId\":\"11\",\"addressName\":\"北京市\",\"selected\":false},"
                + "{\"addressId\":\"31\",\"addressName\":\"上海市\",\"selected\":true}]");
        AddressAdapter adapter = new AddressAdapter(activity);
        // Parsing goes through the entity's own JSON method, so the addressId, addressName and
        // selected keys are covered too.
        adapter.setAddresses(AddressInfo.getAddressInfoListFromJsonArray(data));
        final List<String> clicks = new ArrayList<>();
        // Each click is recorded as "id@position", for example "31@1" for the second row.
        adapter.setOnAddressClickListener((address, position) -> clicks.add(address.getAddressId() + "@" + position));

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Without a measure and layout pass the LinearLayoutManager creates no children, and
        // getChildCount would be 0. A fixed 480×800 size leaves room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("北京市", ((TextView) first.findViewById(R.id.item_address_name_tv)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.item_address_select_iv).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.item_address_select_iv).getVisibility());

        // The second row's click must reach the listener with its address and adapter position 1.
        second.performClick();
        assertEquals("[31@1]", clicks.toString());
    }
}
