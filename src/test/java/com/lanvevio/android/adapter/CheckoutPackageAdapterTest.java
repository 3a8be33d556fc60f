/*
 * Builds a CheckInfoRoot from a one-package checkout response and inflates the first package row
 * through getView. It checks how the subtotal text and the shipping amount are formatted.
 */
package com.lanvevio.android.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.CheckInfoRoot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckoutPackageAdapterTest {

    /**
     * A normal checkout (type 17) package row, bound from the checkout response: the subtotal keeps
     * the text before "(", and the freight shows the package's shipping amount as a price.
     */
    @Test
    public void packageRowShowsSubtotalAndFreight() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckInfoRoot checkInfo = new CheckInfoRoot(new JSONObject(
                "{\"errorNum\":0,\"lists\":[{\"title\":\"包裹1\",\"subtotal\":\"99.00(含税)\","
                        + "\"shippingAmount\":12.5,\"grandTotal\":\"111.50\",\"items\":[]}]}"));
        // 17 is the checkout type that the test's doc names; "1" is passed as it stands.
        CheckoutPackageAdapter adapter = new CheckoutPackageAdapter(checkInfo, activity, 17, "1");

        // A null convertView makes the adapter inflate a new row; the LinearLayout only serves as
        // the parent for layout parameters.
        View row = adapter.getView(0, null, new LinearLayout(activity));

        // The number 12.5 comes out with two decimals and a "+¥" prefix.
        assertEquals("+¥12.50", ((TextView) row.findViewById(R.id.freight)).getText().toString());
        // Only the text before "(" in "99.00(含税)" is kept, and "¥" is added in front.
        assertEquals("¥99.00", ((TextView) row.findViewById(R.id.tv_subtotal)).getText().toString());
    }
}
