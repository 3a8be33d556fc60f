/*
 * Fills a CMSDataProvider with one silo-category floor parsed by HomeSiloCategoryBean's companion.
 * NewHomePageAdapter then sizes its list from that provider, picks a view type for the floor, and
 * creates and binds the matching holder. The test follows the adapter's own sequence
 * (getItemViewType, onCreateViewHolder, onBindViewHolder) instead of using a RecyclerView.
 */
package com.lanvevio.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.lanvevio.android.Interface.CMSDataProvider;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.HomeSiloCategoryBean;
import com.lanvevio.android.view.HomePageCategorySiloView;
import com.lanvevio.android.viewholder.HomeCategorySiloViewHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewHomePageAdapterTest {

    /**
     * A CMS floor from the shop server's JSON goes into the provider as the silo page puts it; the
     * adapter reports its view type and builds and binds the category floor's view for it.
     */
    @Test
    public void categoryFloorGetsCategoryViewHolder() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMSDataProvider provider = new CMSDataProvider();
        // The same key is added and then filled. The adapter counts one item for it, as
        // getItemCount shows.
        provider.addKey("101:silo_category");
        // The key "categroyTwoName" is spelled as the parser reads it. The two entries become the
        // floor's two categories.
        provider.putData("101:silo_category", HomeSiloCategoryBean.Companion.getDataFromJsonObject(new JSONObject(
                "{\"data\":[{\"categroyTwoName\":\"连衣裙\",\"categoryTwoId\":\"C1\"},{\"categroyTwoName\":\"衬衫\",\"categoryTwoId\":\"C2\"}]}")));
        // "a.b" is the page spm that must reach the bound view. "101" is the same prefix as the
        // provider key.
        NewHomePageAdapter adapter = new NewHomePageAdapter(activity, "a.b", "101", provider, null);

        assertEquals(1, adapter.getItemCount());
        int viewType = adapter.getItemViewType(0);
        // 8 is the view type the adapter gives this floor, and onCreateViewHolder turns it into
        // the category holder.
        assertEquals(8, viewType);
        // The FrameLayout is only the parent for inflation.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), viewType);
        assertTrue(holder instanceof HomeCategorySiloViewHolder);
        // Binding passes the floor's two categories and the page spm into the holder's
        // HomePageCategorySiloView.
        adapter.onBindViewHolder(holder, 0);
        HomePageCategorySiloView view = (HomePageCategorySiloView) holder.itemView;
        assertEquals(2, view.getCategoryList().size());
        assertEquals("a.b", view.getMPageSpm());
    }
}
