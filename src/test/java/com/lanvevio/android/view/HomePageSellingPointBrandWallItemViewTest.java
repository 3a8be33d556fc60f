/*
 * Builds a brand wall from JSON whose font colour is an empty string and binds it to the item
 * view. It then asks the grid's adapter directly for the first cell and reads that cell's brand
 * and sell-point text.
 */
package com.lanvevio.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.BrandWallBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageSellingPointBrandWallItemViewTest {

    /** A brand wall whose sell-point colour is empty still shows each brand and its sell point. */
    @Test
    public void aWallWithoutASellPointColourShowsItsBrands() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageSellingPointBrandWallItemView view = new HomePageSellingPointBrandWallItemView(activity, null);
        // The JSON holds one brand entry and an empty colour string; the test passes only if
        // binding copes with that empty colour.
        view.setItemData(new BrandWallBean(new JSONObject(
                "{\"brandWall\":{\"sellpointFontColour\":\"\",\"wallSorts\":[{\"brandName\":\"Nord\",\"sellpoint\":\"新品直降\"}]}}")));

        GridView grid = (GridView) view.findViewById(R.id.nestgridview);
        // The cell is requested from the adapter, not from the grid, because the grid is never
        // measured or laid out here; this still runs the adapter's binding.
        View cell = grid.getAdapter().getView(0, null, grid);

        assertEquals("Nord", ((TextView) cell.findViewById(R.id.tv_brand)).getText().toString());
        assertEquals("新品直降", ((TextView) cell.findViewById(R.id.tv_bottom)).getText().toString());
    }
}
