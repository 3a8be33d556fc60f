/*
 * Runs the search entry screen: a search box, a history list that also hosts a "find" grid as list
 * headers, and a suggestion list shown while typing. Setup fetches the default hint and the find
 * list in parallel. The find-list reply, or its failure, then fills the history from preferences
 * and springs the list area into view. Typed text requests suggestions, cancelling the previous
 * request. Submitting, or tapping a history, suggestion or find entry, records the term in a
 * capped history kept in preferences, opens the result screen through the router, and finishes
 * this activity.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.SearchFindAdapter;
import com.lanvevio.android.adapter.SearchHistoryAdapter;
import com.lanvevio.android.adapter.SearchSuggestAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.SearchFindInfo;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.res.R;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.NestedGridView;
import com.lanvevio.android.view.simplemenu.SwipeMenu;
import com.lanvevio.android.view.simplemenu.SwipeMenuCreator;
import com.lanvevio.android.view.simplemenu.SwipeMenuItem;
import com.lanvevio.android.view.simplemenu.SwipeMenuListView;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/base/SearchActivity")
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener
{
    protected SearchView searchView;
    private SwipeMenuListView historyListView;
    private View historyHeaderView;
    protected ImageView clearHistoryButton;
    private View findHeaderView;
    private SearchHistoryAdapter historyAdapter;
    private SearchFindAdapter findAdapter;
    private SearchSuggestAdapter suggestAdapter;
    protected LinearLayout cancelLayout;
    protected TextView cancelView;
    protected FrameLayout listLayout;
    protected NestedGridView findGridView;
    protected ListView suggestListView;
    private SearchFindInfo searchFindInfo;
    private SearchSuggestInfo searchSuggestInfo;

    /**
     * In-memory copy of the stored history, newest first once refreshHistory has run. Swipe-delete
     * looks up beans here by position, so it must match what the history adapter shows.
     */
    private List<SearchSuggestInfo.SearchSuggestBean> historyItems = new LinkedList<>();
    /**
     * Cap on stored history entries; saveHistory drops the oldest entry once this many are stored.
     */
    final int maxHistorySize = 7;
    /**
     * searchKey prefills the box from the launching intent. findIndex is set only by a find-grid
     * tap and then sent by startSearch. historyKey is the preference key under which the history
     * list is stored.
     */
    String searchKey, findIndex, historyKey = "key_search_history";
    /**
     * Last suggestion request, kept so a newer keystroke can cancel it before sending its own.
     */
    Request request;

    /**
     * Spring stiffness and damping ratio for the slide-in of the list area in setTensionAnim.
     */
    final float springStiffness = 150f;
    final float springDamping = 0.7250519f;
    TextView headerTitleView;

    @Override
    protected void initIntentParam(Intent intent){
        super.initIntentParam(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Defaults to an empty string when the extra is missing, so setViewStatus skips the
            // prefill.
            searchKey = bundle.getString("intent_extra_app_search_key", "");
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Passing 0 for both animations turns off the exit transition, so the screen closes
        // without animating.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    protected void initView(){
        super.initView();
        setContentView(R.layout.layout_search);
        searchView = (SearchView) findViewById(R.id.searchview);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        historyListView = (SwipeMenuListView) findViewById(R.id.listview_history);
        cancelLayout = (LinearLayout) findViewById(R.id.layout_cancel);
        listLayout = (FrameLayout) findViewById(R.id.layout_list);
        suggestListView = (ListView) findViewById(R.id.listview_suggest);
        // Runs after every view is found, because it styles searchView and its child views.
        customizeSearchView();
        initListViews();
    }

    @Override
    protected void setViewStatus(){
        super.setViewStatus();
        if (!StringUtils2.isEmpty(searchKey)) {
            // false fills the box without submitting. The text listener is attached only on the
            // next line, so this prefill does not fire onQueryTextChange or start a suggestion
            // request.
            searchView.setQuery(searchKey, false);
        }
        searchView.setOnQueryTextListener(this);
        // Both requests run asynchronously. The hint arrives separately from the find list, and
        // the history and list animation wait for the find-list reply.
        requestDefaultHint();
        requestFindList();
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_close) {

        } else if (id == R.id.tv_cancel) {

        } else if (id == R.id.iv_clear_history) {
            clearHistory();
        }
    }

    /**
     * Takes either a plain keyword, which is wrapped in a new bean holding only the name, or a
     * bean from the suggestion list. The bean is appended to the stored list, newest last.
     * Example: with 7 entries stored, a new term removes entry 0 (the oldest) and the list stays
     * at 7. If an equal bean is already stored, nothing is written, so searching an old term again
     * does not move it up. Any failure, such as reading preferences, is only logged.
     */
    public void saveHistory(String find_key_word, SearchSuggestInfo.SearchSuggestBean itemSuggestBean){
        try {
            if (itemSuggestBean == null) {
                itemSuggestBean = new SearchSuggestInfo().new SearchSuggestBean();
                itemSuggestBean.setName(find_key_word);
            }
            List<SearchSuggestInfo.SearchSuggestBean> itemSuggestItems = (List) PreferenceUtils.getObject(historyKey, true);
            if (itemSuggestItems == null) {
                itemSuggestItems = new LinkedList<SearchSuggestInfo.SearchSuggestBean>();
            }
            // Duplicate detection relies on the bean's equals method.
            if (!itemSuggestItems.contains(itemSuggestBean)) {
                if (itemSuggestItems.size() >= maxHistorySize) {
                    itemSuggestItems.remove(0);
                }
                itemSuggestItems.add(itemSuggestBean);
                PreferenceUtils.putObject(historyKey, itemSuggestItems, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void refreshHistory(){
        // Reloads from preferences rather than trusting the in-memory list, so deletions and
        // clears written elsewhere show up. If nothing was ever stored, the adapter is left
        // untouched.
        historyItems = (List) PreferenceUtils.getObject(historyKey, true);
        if (historyItems != null) {
            // An empty list removes the history title header while still pushing the empty list to
            // the adapter, so rows vanish too.
            if (historyItems.size() == 0) {
                hideHistoryHeader();
                historyAdapter.setItems(historyItems);
                historyAdapter.refresh();
            } else {
                // The list is stored oldest-first, so reversing it puts the most recent search at
                // the top.
                Collections.reverse(historyItems);
                historyAdapter.setItems(historyItems);
                historyAdapter.refresh();
                showHistoryHeader();
            }
        }
    }

    private void refreshFindList(){
        // Creates findAdapter on the first call, so the adapter calls below cannot run before it
        // exists.
        showFindHeader();
        findAdapter.setItems(searchFindInfo.searchFindList);
        findAdapter.refresh();
    }

    private void removeHistory(SearchSuggestInfo.SearchSuggestBean itemSuggestBreed){
        // Works on a fresh copy from preferences, not on historyItems. The caller must call
        // refreshHistory to update the screen.
        List<SearchSuggestInfo.SearchSuggestBean> itemSuggestBreedItems = (List) PreferenceUtils.getObject(historyKey, true);
        if (itemSuggestBreedItems == null || itemSuggestBreedItems.size() == 0) {
            return;
        }
        if (itemSuggestBreedItems.contains(itemSuggestBreed)) {
            itemSuggestBreedItems.remove(itemSuggestBreed);
        }
        PreferenceUtils.putObject(historyKey, itemSuggestBreedItems, true);
    }

    private void clearHistory(){
        // Clearing and writing the same list instance means refreshHistory then reads back an
        // empty list and removes the title header.
        historyItems.clear();
        PreferenceUtils.putObject(historyKey, historyItems, true);
        refreshHistory();
    }

    public void showHistoryHeader(){
        try {
            // The header is inflated and added only once. hideHistoryHeader nulls the field so a
            // later call builds a new one.
            if (historyHeaderView == null) {
                historyHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_search_history_title, null);
                clearHistoryButton = (ImageView) historyHeaderView.findViewById(R.id.iv_clear_history);
                headerTitleView = (TextView) historyHeaderView.findViewById(R.id.tv_title);
                clearHistoryButton.setOnClickListener(this);
                // ListView headers appear in the order they are added. In the usual flow the find
                // header is added first, in refreshFindList, so the history title sits below the
                // find grid.
                historyListView.addHeaderView(historyHeaderView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFindHeader(){
        try {
            // findAdapter is created here together with its grid, not in initListViews.
            // refreshFindList therefore depends on this running first.
            if (findHeaderView == null) {
                findHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_search_find_hot, null);
                findGridView = (NestedGridView) findHeaderView.findViewById(R.id.gridview);
                findGridView.setOnItemClickListener(this);
                findAdapter = new SearchFindAdapter(getActivity());
                findGridView.setAdapter(findAdapter);
                historyListView.addHeaderView(findHeaderView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideHistoryHeader(){
        historyListView.removeHeaderView(historyHeaderView);
        // Nulling the field lets showHistoryHeader inflate and add a fresh header the next time
        // history is not empty.
        historyHeaderView = null;
    }

    /**
     * Sends the keyword, the find index when a find-grid tap set it, and a request id ("" when
     * null) to the result screen. This screen then finishes, so back does not return to it.
     */
    protected void startSearch(String find_key_word, String requestId){
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_app_search_key", find_key_word);
        if (!StringUtils2.isEmpty(findIndex)) {
            bundle.putString("intent_extra_search_find_index", findIndex);
        }
        bundle.putString("intent_extra_search_requestid", requestId == null ? "" : requestId);
        ActivityRouter.openEventSearch(getActivity(), bundle);
        finish();
    }

    /**
     * Used when a history or suggestion entry carries a type. The whole bean is passed as a
     * Serializable extra instead of just its name.
     */
    protected void startSearchWithBean(SearchSuggestInfo.SearchSuggestBean find_key_type, String requestId){
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_app_search_bean", find_key_type);
        bundle.putString("intent_extra_search_requestid", requestId == null ? "" : requestId);
        ActivityRouter.openEventSearch(getActivity(), bundle);
        finish();
    }

    public void setTensionAnim(final View view){
        // Distance from the bottom of the search bar to the bottom of the screen: screen height
        // minus status bar minus search bar height. The view starts shifted up by this amount.
        float baseHeight = DeviceUtils.getScreenSize(getActivity()).getHeight() - DeviceUtils.getStatusBarHeight(getActivity()) -
                (int) getResources().getDimension(R.dimen.searchbar_height);
        // Springs TRANSLATION_Y back to 0, so the list area drops in from above its resting place.
        SpringAnimation anim = new SpringAnimation(view, SpringAnimation.TRANSLATION_Y, 0);
        anim.getSpring().setDampingRatio(springDamping);
        anim.getSpring().setStiffness(springStiffness);
        anim.setStartValue(-baseHeight);
        anim.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener(){
            @Override
            public void onAnimationUpdate(DynamicAnimation animSpring, float value, float velocity){
                // The view is shown on every animation frame, which makes it visible as soon as it
                // starts to move.
                view.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }

    private void initListViews(){
        historyAdapter = new SearchHistoryAdapter(getActivity());
        historyListView.setAdapter(historyAdapter);
        historyListView.setMenuCreator(menuCreator);
        historyListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index){
                // Index into historyItems by the row position the swipe menu reports, then removal
                // from storage, then a reload of the screen.
                SearchSuggestInfo.SearchSuggestBean itemSuggestBreed = historyItems.get(position);
                removeHistory(itemSuggestBreed);
                refreshHistory();
                // Returning false lets the swipe list handle the menu as it does by default after
                // the click.
                return false;
            }
        });
        // This activity handles item clicks for the history list, the suggestion list and the find
        // grid. onItemClick tells them apart by the parent view.
        historyListView.setOnItemClickListener(this);
        suggestAdapter = new SearchSuggestAdapter(getActivity());
        suggestListView.setAdapter(suggestAdapter);
        suggestListView.setOnItemClickListener(this);
    }

    private void customizeSearchView(){
        try {
            // Reads SearchView's private mSearchPlate field by reflection to clear its background.
            // Everything here is in one try, so the first missing field or view stops the rest of
            // the styling, and the error is only logged.
            Field mSearchSrcTextField = searchView.getClass().getDeclaredField("mSearchPlate");
            mSearchSrcTextField.setAccessible(true);
            View mSearchSrcTextView = (View) mSearchSrcTextField.get(searchView);
            mSearchSrcTextView.setBackgroundColor(Color.TRANSPARENT);
            // Platform view ids are looked up by name at run time because they are not in this
            // app's R class.
            int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) searchView.findViewById(id);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(getActivity().getResources().getColor(R.color.black));
            textView.setHintTextColor(getActivity().getResources().getColor(R.color.primary_grey_text_light));
            textView.setPadding(0, 0, 0, 0);
            textView.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                    // Routes the keyboard search action through onQueryTextSubmit, including an
                    // empty query, which then falls back to the hint. Returning false leaves
                    // default editor handling in place.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (StringUtils2.isEmpty(searchView.getQuery().toString())) {
                            onQueryTextSubmit("");
                        } else {
                            onQueryTextSubmit(searchView.getQuery().toString());
                        }
                    }
                    return false;
                }
            });
            ((LinearLayout.LayoutParams) textView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

            int searchEditFrameId = searchView.getContext().getResources().getIdentifier("android:id/search_edit_frame", null, null);
            ((LinearLayout.LayoutParams) ((LinearLayout) searchView.findViewById(searchEditFrameId)).getLayoutParams()).leftMargin = 0;

            int searchMagIconId = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
            ImageView searchIcon = (ImageView) searchView.findViewById(searchMagIconId);
            searchIcon.setImageResource(R.drawable.icon_search_glass);
            ((LinearLayout.LayoutParams) searchIcon.getLayoutParams()).leftMargin = DeviceUtils.dpToPx(getActivity(), 2);

            int closeBtnId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
            ImageView closeButton = (ImageView) searchView.findViewById(closeBtnId);
            closeButton.setImageResource(R.drawable.icon_search_cancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSuggestions(){
        // A non-empty result replaces the history list with suggestions. An empty result brings
        // the history list back. The adapter gets the result either way.
        if (searchSuggestInfo.result.size() > 0) {
            suggestListView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
        } else {
            suggestListView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
        }
        suggestAdapter.setItems(searchSuggestInfo.result);
        suggestAdapter.refresh();
    }

    public boolean onQueryTextSubmit(String query){
        // Returns early while ClickThrottle reports a throttled call, so a fast double submit
        // opens at most one search.
        if (ClickThrottle.isThrottled()) {
            return false;
        }

        if (StringUtils2.isEmpty(query)) {
            // With no query, the hint from requestDefaultHint is searched, with the request id
            // stored in the view's tag. If no hint was ever set, a toast is shown instead.
            if (searchView.getQueryHint() == null) {
                showToast("请输入搜索关键字");
            } else {
                startSearch(searchView.getQueryHint().toString(), searchView.getTag() + "");
            }
        } else {
            // Only typed queries are saved to history here; the hint fallback above is not.
            saveHistory(query, null);
            startSearch(query, searchView.getTag() + "");
        }
        return false;
    }

    public boolean onQueryTextChange(String newText){
        // Every non-empty change sends a new suggestion request. Clearing the text hides
        // suggestions and shows history again without a request.
        if (!StringUtils2.isEmpty(newText)) {
            requestSuggestions(newText);
        } else {
            suggestListView.clearTextFilter();
            suggestListView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The history list includes header rows, so position counts them. The adapter lookup uses
        // the header-aware adapter, and the analytics position subtracts the header count to give
        // a 1-based row number.
        if (parent == historyListView) {
            SearchSuggestInfo.SearchSuggestBean itemSuggestBean = (SearchSuggestInfo.SearchSuggestBean) parent.getAdapter().getItem(position);
            if (itemSuggestBean != null) {
                String key = itemSuggestBean.getName();
                if (!StringUtils2.isEmpty(key)) {
                    PageEvent.onSearchHistoryClick(getActivity(), TAG, key);
                    putNextPagePoint(PageEvent.SearchHistory, String.valueOf(position + 1 - historyListView.getHeaderViewsCount()));
                    // Entries without a type are searched by name. Typed entries, saved from
                    // suggestions, reopen with the full bean.
                    if (StringUtils2.isEmpty(itemSuggestBean.getType())) {
                        startSearch(key, "");
                    } else {
                        startSearchWithBean(itemSuggestBean, "");
                    }
                }
            }
        } else if (parent == suggestListView) {
            SearchSuggestInfo.SearchSuggestBean itemSuggestBean = (SearchSuggestInfo.SearchSuggestBean) parent.getAdapter().getItem(position);
            // The tapped suggestion bean is saved as is, which keeps its type for later history
            // taps.
            saveHistory(null, itemSuggestBean);
            PageEvent.onSearchSuggestionClick(getActivity(), TAG, itemSuggestBean.getName());
            putNextPagePoint(PageEvent.SearchSuggestion, String.valueOf(position + 1));
            startSearchWithBean(itemSuggestBean, searchSuggestInfo != null ? searchSuggestInfo.getRequestId() : "");
        } else if (parent == findGridView) {
            // Indexes the find list by grid position, so the grid's adapter order must match
            // searchFindList.
            String find_key_word = searchFindInfo.searchFindList.get(position).getFind_key_word();
            saveHistory(find_key_word, null);
            try {
                // Turns the 1-based position into a letter. Example: position 0 gives "1", byte
                // 49, plus 48 is 97, 'a', upper-cased to "A"; position 1 gives "B".
                findIndex = String.valueOf(indexLetter(position + 1 + "")).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
                findIndex = "";
            } finally {
                PageEvent.onSearchFindClick(getActivity(), TAG, find_key_word);
                putNextPagePoint(PageEvent.SearchDiscovery, String.valueOf(position + 1));
                startSearch(find_key_word, searchFindInfo != null ? searchFindInfo.getRequestId() : "");
            }
        }
    }

    /**
     * Only the first byte of the string is used. An empty string yields 'A'.
     */
    public char indexLetter(String str){
        byte[] by = str.getBytes();
        int n = 0;
        if (n < by.length) {
            return (char) (by[n] + 48);
        } else {
            return 'A';
        }
    }

    public void onCancel(View view){
        onBackPressed();
    }

    public void requestSuggestions(String query){
        // Cancelling the previous request keeps an older reply from overwriting suggestions for
        // newer text.
        if (request != null) {
            request.cancel();
        }
        request = RequestDispatcher.sendGet(ApiActions.ApiApp_SearchSuggest(query), new ResponseListener(){
            @Override
            public void onJsonResponse(JSONObject json){
                super.onJsonResponse(json);
                // Each successful reply replaces the shared searchSuggestInfo, which onItemClick
                // later reads for the request id.
                searchSuggestInfo = new SearchSuggestInfo(json);
                if (searchSuggestInfo != null && searchSuggestInfo.errorNum == 0) {
                    showSuggestions();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error){
                super.onErrorResponse(error);
            }
        });
    }

    public void requestFindList(){
        // The reply is parsed with Gson from the raw string, not through onJsonResponse.
        RequestDispatcher.sendGet(ApiActions.ApiApp_SearchFind(), new ResponseListener(){
            @Override
            public void onResponse(String response){
                super.onResponse(response);
                Gson gson = new Gson();
                searchFindInfo = gson.fromJson(response, SearchFindInfo.class);
                if (searchFindInfo != null) {
                    // A reply with an error number of 0 but an empty list neither fills the grid
                    // nor shows a toast.
                    if (searchFindInfo.errorNum == 0 && searchFindInfo.searchFindList.size() > 0) {
                        refreshFindList();
                    } else if (!searchFindInfo.errorInfo.isEmpty()) {
                        showToast(searchFindInfo.errorInfo);
                    }
                }
                // Runs on success and on error alike, so history is loaded and the list area
                // animates in even when the find list fails.
                refreshHistory();
                setTensionAnim(listLayout);
            }

            @Override
            public void onErrorResponse(VolleyError error){
                super.onErrorResponse(error);
                refreshHistory();
                setTensionAnim(listLayout);
            }
        });
    }

    public void requestDefaultHint(){
        RequestDispatcher.sendGet(ApiActions.ApiApp_SearchDefault(), new ResponseListener(){
            @Override
            public void onResponse(String response){
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject json){
                super.onJsonResponse(json);
                // optInt returns 0 when the key is absent, so a reply without this field also sets
                // the hint and tag.
                if (json.optInt("errorInfo") == 0) {
                    searchView.setQueryHint(json.optString("words"));
                    // The tag carries the request id that onQueryTextSubmit sends with a
                    // hint-based search.
                    searchView.setTag(json.optString("requestId", ""));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error){
                super.onErrorResponse(error);
            }
        });
    }

    /**
     * Gives every history row a single swipe action, a dark 64dp delete button. Tapping it is
     * handled by the menu listener in initListViews.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu){
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0x33, 0x33, 0x33)));
            deleteItem.setWidth(CommonUtils2.dpToPx(getActivity(), 64));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(16);
            deleteItem.setTitleColor(0xffffffff);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

}
