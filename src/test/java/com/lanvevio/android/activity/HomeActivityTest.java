/*
 * Robolectric tests of the home screen against a local ShopServer. They cover the silo tab strip,
 * the CMS floors of each silo tab (banner, category, brand), the 上新 and 即将上新 tabs, the notice bar,
 * the sign-in float and the double-back exit. Helpers open home by its route, wait until the tab
 * pager holds the server's four silos, lay the window out at 1080x1920 so RecyclerView rows and
 * pagers get view holders and sizes, then find views by type or by CMS key and check the intent a
 * tap starts. setUp resets ActivityMng's started-activity count so each test's home counts as a
 * fresh app start. tearDown drains requests and stops the banner timers so neither reaches later
 * tests.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.FilterBrandWrapper;
import com.lanvevio.android.entity.HomePageNewBannerInfo;
import com.lanvevio.android.entity.ItemEventDataBean;
import com.lanvevio.android.entity.ProductCategoryBean;
import com.lanvevio.android.fragment.HomePageNew;
import com.lanvevio.android.fragment.HomeRecommendFragment;
import com.lanvevio.android.fragment.NewBaseHomePageFragment;
import com.lanvevio.android.fragment.NewHomePageOnNewFragment;
import com.lanvevio.android.fragment.SortPage;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.BannerTimers;
import com.lanvevio.android.view.tablayout.TabLayout;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * One server per test; the silo, event and brand data the assertions expect all come from its
     * state.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // a freshly started app counts 0 started activities; its first start fetches the tabs
        Field started = ActivityMng.class.getDeclaredField("mFinalCount");
        started.setAccessible(true);
        started.setInt(ActivityMng.getInstance(), 0);
    }

    /** The page's requests and its banner pagers' timers would go on into later tests: wait for the one, stop the other. */
    @After
    public void tearDown() throws Exception {
        // Draining first lets in-flight answers finish before the server they target stops.
        RequestQueueIdle.await();
        BannerTimers.stopAll();
        server.stop();
    }

    /** Home from its route, the silo tab shown, its floors (banner, category, brands) laid out. */
    private NewBaseHomePageFragment openHomeTab(int tab) throws Exception {
        // Tab indexes follow the server's silo order: 0 is 精选, 1 女装, 3 即将上新.
        HomeActivity home = openHome();
        HomePageNew page = homePage(home);
        page.mViewPager.setCurrentItem(tab);
        NewBaseHomePageFragment f = (NewBaseHomePageFragment) page.mPagelist.get(tab);
        // Waits until the three floors' data have arrived in the CMS provider under their keys,
        // since rows for missing keys do not exist.
        MerchandiseActivityTest.waitFor(() -> f.cmsProvider.getDataMap().get("TYPE_MKT_BANNER") instanceof HomePageNewBannerInfo
                && f.cmsProvider.getDataMap().get("brands:filterBrand") instanceof FilterBrandWrapper
                && f.cmsProvider.getDataMap().get("category:productCategory") instanceof ProductCategoryBean);
        // Without a layout pass the RecyclerView creates no view holders, and row() would find
        // nothing.
        layOut(home.getWindow().getDecorView());
        return f;
    }

    /** The home activity's HomePageNew, once its pager holds the server's four silo tabs. */
    private static HomePageNew homePage(HomeActivity home) throws Exception {
        HomePageNew[] page = new HomePageNew[1];
        // The fragment and its pager adapter appear only after the silo list arrives; a count of 4
        // means the server's full list is in.
        MerchandiseActivityTest.waitFor(() -> (page[0] = (HomePageNew) home.getSupportFragmentManager().findFragmentById(R.id.fl_content)) != null
                && page[0].mViewPager != null && page[0].mViewPager.getAdapter() != null && page[0].mViewPager.getAdapter().getCount() == 4);
        return page[0];
    }

    /** Measures and lays out the window's views at 1080x1920. */
    private static void layOut(View root) {
        // EXACTLY specs force a phone-sized 1080x1920 window, whatever the content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The home tab strip's (psts) tab titles as shown. */
    private static List<TextView> tabTitles(HomePageNew page) {
        // The strip's first child is the container holding one view per tab; each tab's title view
        // is found by id inside it.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.psts)).getChildAt(0);
        List<TextView> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add((TextView) tabs.getChildAt(i).findViewById(R.id.tab_title));
        }
        return titles;
    }

    private static View row(NewBaseHomePageFragment f, String key) {
        // A row's adapter position is the index of its key in the provider's key list; the holder
        // is null, and this throws, if the row was not laid out.
        RecyclerView.ViewHolder holder = f.mRecyclerView.findViewHolderForAdapterPosition(f.cmsProvider.getKeyList().indexOf(key));
        return holder.itemView;
    }

    /**
     * Depth-first search that returns the first view of the type, or null; a root of that type is
     * returned itself.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the pager's page at this position as shown (the page the pager's adapter makes for it). */
    private static void tapPage(ViewPager pager, int position) {
        ((View) pager.getAdapter().instantiateItem(pager, position)).performClick();
    }

    /**
     * Waits because some taps start their activity only after a posted step or a server answer.
     */
    private static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        MerchandiseActivityTest.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Home by its route (the launcher's way on), from a caller screen. */
    private static HomeActivity openHome() {
        // The caller is a plain Activity; HomeActivity is built from the intent the router
        // started.
        ActivityRouter.openHome(Robolectric.buildActivity(Activity.class).setup().get());
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** The home page's sign-in float once its sign-in status is in: shown in its own window with its word. */
    private static View signInFloat(HomeActivity home) throws Exception {
        HomePageNew page = homePage(home);
        // The float exists only after the sign-in status has come back and has been attached to
        // its own window.
        MerchandiseActivityTest.waitFor(() -> page.signInManager != null && page.signInManager.float_layout != null
                && page.signInManager.float_layout.isAttachedToWindow());
        assertNotNull(page.signInManager);
        View signIn = page.signInManager.float_layout;
        assertTrue(signIn.isShown());
        // Both states, signed in and signed out, show the same word 签到, so this checks that the
        // float is there, not which state it is in.
        assertEquals("签到", ((TextView) signIn.findViewById(R.id.tv_sign_in)).getText().toString());
        return signIn;
    }

    /** A banner of the main tab shows its picture and opens its event's product list (each banner its own event). */
    @Test
    public void aBannerOpensItsEvent() throws Exception {
        NewBaseHomePageFragment main = openHomeTab(0);
        ViewPager banners = find(row(main, "TYPE_MKT_BANNER"), ViewPager.class);
        View root = banners.getRootView();
        // The banner pager's height comes from its loaded picture, so the loop lays out again on
        // each poll until that height appears.
        MerchandiseActivityTest.waitFor(() -> {
            layOut(root);
            return banners.getHeight() > 0;
        });
        assertTrue(banners.getHeight() > 0); // the banner's picture has loaded and given it its height

        // Each banner carries its own event: page 0 opens category 1001 and page 1 opens 1002.
        tapPage(banners, 0);
        Intent next = nextStarted();
        assertEquals(EventProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("intent_extra_category_id"));

        tapPage(banners, 1);
        next = nextStarted();
        assertEquals(EventProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("intent_extra_category_id"));
    }

    /**
     * The 即将上新 tab's event rows, listed as its upcoming answer lists them (the stand-in has none upcoming, so the
     * catalogue's two events stand in): tapping an event's picture opens that event's product list.
     */
    @Test
    public void anEventRowOpensItsEvent() throws Exception {
        HomePageNew page = (HomePageNew) openHomeTab(0).getParentFragment();
        // Page 3 is 即将上新; the wait below passes once its answer has shown the empty-content tip.
        page.mViewPager.setCurrentItem(3);
        NewHomePageOnNewFragment onNew = (NewHomePageOnNewFragment) page.mPagelist.get(3);
        MerchandiseActivityTest.waitFor(() -> onNew.getView() != null && onNew.getMNoContentTip().getVisibility() == View.VISIBLE);
        // Each server event is turned into an upcoming item through the same JSON parser the tab
        // uses and appended under a TYPE_EVENT key.
        for (ShopState.Event e : server.state.events.values()) {
            ItemEventDataBean item = ItemEventDataBean.Companion.getItemEventUpcomingFromJsonObject(
                    new JSONObject().put("eventId", e.eventId).put("chineseName", e.chineseName).put("englishName", e.englishName));
            onNew.cmsProvider.addKey("TYPE_EVENT:" + item.getEventId());
            onNew.cmsProvider.putItem("TYPE_EVENT:" + item.getEventId(), item);
        }
        // The provider was changed directly, so the adapter has to be told before it creates the
        // new rows.
        onNew.mAdapter.notifyDataSetChanged();

        String[] opened = new String[2];
        for (int i = 0; i < 2; i++) {
            // The two added rows are the last two adapter positions; they are scrolled to and laid
            // out so their holders exist.
            onNew.mRecyclerView.scrollToPosition(onNew.mRecyclerView.getAdapter().getItemCount() - 2 + i);
            layOut(onNew.mRecyclerView.getRootView());
            onNew.mRecyclerView.findViewHolderForAdapterPosition(onNew.mRecyclerView.getAdapter().getItemCount() - 2 + i)
                    .itemView.findViewById(R.id.main_view).performClick();
            Intent next = nextStarted();
            assertEquals(EventProductListActivity.class.getName(), next.getComponent().getClassName());
            opened[i] = next.getStringExtra("intent_extra_category_id");
        }
        // The events are iterated in the order the state's map returns them, and the assertions
        // expect 1001 then 1002.
        assertEquals("1001", opened[0]);
        assertEquals("1002", opened[1]);
    }

    /** The 上新 tab's 为你推荐 cards show each product's picture and the price it sells at (its sale's price in force). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theNewTabsRecommendCardsShowPictureAndSalePrice() throws Exception {
        HomeActivity home = openHome();
        // rl_day switches home's content fragment to the 上新 tab; the idle lets that fragment
        // transaction run.
        home.findViewById(R.id.rl_day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeRecommendFragment f = (HomeRecommendFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Waits for at least two recommended products, because the loop reads the first two cards.
        MerchandiseActivityTest.waitFor(() -> f.getMRecommendList().size() >= 2);
        layOut(home.getWindow().getDecorView());
        // The expected prices are the sale prices in force, not the list prices.
        String[] prices = {"¥599.00", "¥459.00"}; // 真丝衬衫, 羊毛半裙
        for (int i = 0; i < 2; i++) {
            View card = f.getMRecyclerView().findViewHolderForAdapterPosition(i).itemView;
            assertEquals(prices[i], ((TextView) card.findViewById(R.id.recommend_item_price)).getText().toString());
            ImageView picture = card.findViewById(R.id.recommend_item_img);
            // The picture loads asynchronously; until then the ImageView holds no BitmapDrawable.
            MerchandiseActivityTest.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
            assertTrue(picture.getDrawable() instanceof BitmapDrawable);
            Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            assertEquals(750, shown.getWidth()); // the server's placeholder picture (750x400)
            assertEquals(400, shown.getHeight());
        }
    }

    /** Started from the launcher, the app asks once a day for the 上新 tab's news: while the tab has products its mark shows; opening the tab clears it. */
    @Test
    public void theNewTabsMarkShowsUntilOpened() throws Exception {
        // Clearing the stored date makes today's once-a-day news request run again.
        PreferenceUtils.putString("event_days_tips_date", "", true); // not asked yet today (the preferences outlive a test)
        Intent next = WelComeActivityTest.launch();
        // The news answer has to be in before home is built, or the mark's state would be read too
        // early.
        RequestQueueIdle.await(); // the start's requests answered
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TextView mark = home.findViewById(R.id.tv_days_count_tip);
        assertTrue(mark.isShown());

        home.findViewById(R.id.rl_day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the tab hides the mark at once, with no server round trip.
        assertFalse(mark.isShown());
    }

    /** The home page's tab strip: its titles show, and its tabs follow the server's silo list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void tabStripTitlesShowAndTabsFollowTheSiloList() throws Exception {
        // home by its route (the launcher's way on), over its caller, with the server's four silo tabs
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityRouter.openHome(from.get());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // With the caller stopped, home is the only started activity, so stopping home takes the
        // started count to 0 and restarting it counts as the app coming back.
        from.pause().stop();
        HomePageNew page = homePage(home.get());

        List<TextView> titles = tabTitles(page);
        assertEquals(4, titles.size());
        for (TextView title : titles) {
            // An alpha of 0 would mean the title is drawn invisibly even though its text is set.
            assertNotEquals(title.getText() + " is transparent", 0, Color.alpha(title.getCurrentTextColor()));
        }

        // the server drops 男装; the user leaves the app and comes back, and the app fetches the silo list again
        server.state.silos.remove("2018000100000000002");
        home.pause().stop();
        home.restart().start().resume();
        // The same page object is reused: the refetch updates its pager in place and does not
        // build a new fragment.
        MerchandiseActivityTest.waitFor(() -> page.mViewPager.getAdapter().getCount() == 3);

        titles = tabTitles(page);
        // Strip and pager must agree: one title per adapter page after the drop.
        assertEquals(page.mViewPager.getAdapter().getCount(), titles.size());
        List<String> names = new ArrayList<>();
        for (TextView title : titles) {
            names.add(title.getText().toString());
        }
        // The order left is the server's order minus the removed silo.
        assertEquals("[精选, 女装, 即将上新]", names.toString());
    }

    /** A brand of the brand floor opens that brand's page; the floor's "all" shows the sort tab's brand list. */
    @Test
    public void theBrandFloorOpensTheBrandAndAllBrands() throws Exception {
        NewBaseHomePageFragment women = openHomeTab(1);
        View floor = row(women, "brands:filterBrand");
        ViewPager brands = find(floor, ViewPager.class);

        // A brand page's logo id is the brand name: page 0 is Atelier and page 1 is Nord.
        tapPage(brands, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrandMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Atelier", next.getStringExtra("intent_extra_logo_id"));
        tapPage(brands, 1);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Nord", next.getStringExtra("intent_extra_logo_id"));

        // "All" opens no activity; it swaps home's content fragment to SortPage, so the fragment
        // manager is read after an idle.
        floor.findViewById(R.id.home_filter_brand_all_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity home = (HomeActivity) women.getActivity();
        SortPage sortPage = (SortPage) home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        ViewPager sortTabs = sortPage.getView().findViewById(R.id.fragment_viewpager);
        assertEquals(1, sortTabs.getCurrentItem()); // 品牌
    }

    /** The category floor shows the silo's events as tabs: every event on 精选, the women's on 女装. */
    @Test
    public void theCategoryFloorShowsTheSilosEvents() throws Exception {
        NewBaseHomePageFragment main = openHomeTab(0);
        TabLayout tabs = find(row(main, "category:productCategory"), TabLayout.class);
        // 精选 shows every event as a tab: two, in this order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("春季女装特卖", tabs.getTabAt(0).getText().toString());
        assertEquals("男士鞋履专场", tabs.getTabAt(1).getText().toString());

        NewBaseHomePageFragment women = openHomeTab(1);
        tabs = find(row(women, "category:productCategory"), TabLayout.class);
        // 女装 keeps only the women's event, so one tab remains.
        assertEquals(1, tabs.getTabCount());
        assertEquals("春季女装特卖", tabs.getTabAt(0).getText().toString());
    }

    /** The bar under the home tab strip shows the shop's notice; its × hides the bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theNoticeBarShowsTheShopsNoticeAndItsCrossHidesIt() throws Exception {
        HomeActivity home = openHome();
        View bar = homePage(home).getView().findViewById(R.id.rl_head_tip_layout);
        TextView notice = bar.findViewById(R.id.tv_head_tip_notice);
        // getText returns a CharSequence, so contentEquals compares it with the notice String by
        // content.
        MerchandiseActivityTest.waitFor(() -> server.state.announce.contentEquals(notice.getText()));
        layOut(home.getWindow().getDecorView());
        assertEquals(server.state.announce, notice.getText().toString());
        // Besides the text, the notice must be visible and laid out with a real height.
        assertTrue(notice.isShown() && notice.getHeight() > 0);

        bar.findViewById(R.id.iv_wrong_cross).performClick();
        // The cross sets the whole bar to GONE, freeing its space, not just hiding it.
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** The home page's sign-in float: signed out it opens the phone login (on to sign-in), signed in the sign-in page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theSignInFloatOpensLoginOrTheSignInPage() throws Exception {
        signInFloat(openHome()).performClick();
        Intent next = nextStarted();
        assertEquals(UserLoginByPhoneValidationCodeActivity.class.getName(), next.getComponent().getClassName());
        // The login intent carries TYPE_SIGN_IN as its success target, so after logging in the app
        // goes on to sign-in.
        assertEquals(BaseJaqActivity.LoginSuccessTarget.TYPE_SIGN_IN, next.getSerializableExtra("intent_extra_login_success_target"));

        // A new home is opened after signing in, because the float's target is decided from the
        // credentials the new page sees.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        signInFloat(openHome()).performClick();
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Opened by its route, the home page shows the main tab's HomePageNew. Back only warns the
     * first time; a second back within two seconds closes the app.
     */
    @Test
    public void showsTheMainTabAndNeedsTwoBacksToExit() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHome(from);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // ShadowLooper.idleMainLooper above lets the initial fragment transaction commit before
        // fl_content is read.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomePageNew);

        // The two-second exit window starts when the page opens (wall clock).
        Thread.sleep(2100);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出星悦购", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
