/*
 * Parses a category floor with HomeSiloCategoryBean's JSON reader, binds it through
 * HomeCategorySiloViewHolder to a HomePageCategorySiloView and taps one cell. The tap reaches the
 * page only through the holder's listener, so the test captures that listener's four arguments and
 * compares them with the parsed entry and with the row given to onBindData.
 */
package com.lanvevio.android.viewholder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.HomeBaseItem;
import com.lanvevio.android.entity.HomeSiloCategoryBean;
import com.lanvevio.android.view.HomePageCategorySiloView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeCategorySiloViewHolderTest {

    /**
     * The silo's category floor from the shop server's JSON: one cell per category, and tapping the
     * second cell reports its name, id, the row and the cell index to the page.
     */
    @Test
    public void categoryTapReportsCategoryAndRow() throws Exception {
        // The static AppDelegate.app is pointed at Robolectric's application before the bean and
        // the view are made.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The name key is spelled categroyTwoName, the spelling the parser reads, while the id key
        // is categoryTwoId. The tap later reports both values, which shows that both keys are
        // read.
        HomeBaseItem item = HomeSiloCategoryBean.Companion.getDataFromJsonObject(new JSONObject("{\"data\":["
                + "{\"categroyTwoName\":\"连衣裙\",\"categoryTwoId\":\"C1\"},"
                + "{\"categroyTwoName\":\"衬衫\",\"categoryTwoId\":\"C2\"},"
                + "{\"categroyTwoName\":\"外套\",\"categoryTwoId\":\"C3\"},"
                + "{\"categroyTwoName\":\"半身裙\",\"categoryTwoId\":\"C4\"}]}"));

        HomePageCategorySiloView view = new HomePageCategorySiloView(activity);
        HomeCategorySiloViewHolder holder = new HomeCategorySiloViewHolder(view);
        // The anonymous listener can only write through an effectively final local, so an array is
        // used, with slots for name, id, row and cell index.
        final Object[] clicked = new Object[4];
        holder.setMHomePageItemClickListener(new HomePageItemListener() {
            @Override
            public void onHomePageCategoryItemClick(String categoryName, String categoryId, int position, int index) {
                clicked[0] = categoryName;
                clicked[1] = categoryId;
                clicked[2] = position;
                clicked[3] = index;
            }
        });
        // Row position 5 is bound, and it must come back as the listener's position argument.
        holder.onBindData(5, item, "a.b");

        // The cells are the children of the autolayout view, one for each JSON entry, so four
        // entries give four children.
        ViewGroup cells = view.findViewById(R.id.autolayout);
        assertEquals(4, cells.getChildCount());
        // Cell 1 is the second JSON entry, so the tap must report its name, id C2, row 5 and index
        // 1.
        cells.getChildAt(1).performClick();

        assertEquals("衬衫", clicked[0]);
        assertEquals("C2", clicked[1]);
        assertEquals(5, clicked[2]);
        assertEquals(1, clicked[3]);
    }
}
