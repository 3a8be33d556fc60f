/*
 * Runs the search screen: a SearchView with a hint word from the server, a live suggestion list, a
 * locally stored search history and a grid of "find" keywords, each leading to the search result
 * screen. setupViews restyles the SearchView and wires the lists. bindListeners then restores any
 * keyword from the intent and starts the hint and find requests. The find request, whether it
 * succeeds or fails, fills the history from preferences and springs the list panel down into view.
 * Typing swaps the history for suggestions fetched on each change. Picking a keyword or suggestion
 * goes through openKeywordResult or openSuggestResult, which start the result screen and finish
 * this one. History is at most seven beans kept under "key_search_history", stored oldest first
 * and shown newest first.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.animation.DynamicAnimation;
import android.support.animation.DynamicAnimation.OnAnimationUpdateListener;
import android.support.animation.SpringAnimation;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.b.a.k;
import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.entity.SearchFindInfo;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.entity.SearchSuggestInfo.SearchSuggestBean;
import com.lanvevio.android.util.ClickGuard;
import com.lanvevio.android.util.DensityUtil;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.util.InputValidator;
import com.lanvevio.android.update.adapter.SearchHistoryAdapter;
import com.lanvevio.android.update.adapter.SearchFindAdapter;
import com.lanvevio.android.update.adapter.SearchSuggestAdapter;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.listener.JsonResponseListener;
import com.lanvevio.android.update.util.HttpRequester;
import com.lanvevio.android.update.util.PreferenceHelper;
import com.lanvevio.android.view.NestedGridView;
import com.lanvevio.android.view.simplemenu.SwipeMenuListView;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Class SearchActivity
 * <p/>
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements OnItemClickListener, OnQueryTextListener {


    /**
     * Keyword passed in by the caller. readIntentExtras sets it, using "" when the extra is
     * missing, and bindListeners puts it into the SearchView.
     */
    String initialKeyword;

    LinearLayout searchLayout;
    protected NestedGridView hotGridView;
    protected ListView suggestListView; // 联想词
    protected ImageView clearHistoryButton; // 清除历史搜索
    protected TextView cancelText; // 取消搜索
    protected LinearLayout cancelLayout;
    /**
     * Panel holding the lists; setTensionAnim springs it down from above the screen once the find
     * request completes.
     */
    protected FrameLayout listLayout; // 利用动画出现的历史搜索界面


    /**
     * Holds the most recent suggestion request so searchSuggest can act on it before the next one
     * replaces it.
     */
    k searchRequest;

    private SearchView searchView;
    private SwipeMenuListView historyListView; // 搜索历史
    private View historyHeaderView;
    private View hotHeaderView;

    private SearchHistoryAdapter historyAdapter;
    private SearchFindAdapter hotAdapter;
    private SearchSuggestAdapter suggestAdapter;

    private SearchFindInfo findInfo;
    private SearchSuggestInfo suggestInfo;

    /**
     * Copy of the stored history as refreshHistory last read it, in display order (newest first).
     * The swipe-delete handler looks up beans in it by row position.
     */
    private List<SearchSuggestBean> historyList = new LinkedList<>();
    /**
     * saveHistory drops the oldest entry once this many are stored, so that method never grows the
     * stored list past seven.
     */
    final int maxHistorySize = 7; // 最多保存7个历史搜索

    /**
     * 以下为弹簧动画参数
     */
    final float springStiffness = 150;
    /**
     * A damping ratio below 1 lets the list panel overshoot and settle back; setTensionAnim pairs
     * it with the stiffness above.
     */
    final float springDamping = 0.7250519F;

    /**
     * 删除
     */
    com.lanvevio.android.view.simplemenu.SwipeMenuCreator menuCreator = new com.lanvevio.android.view.simplemenu.SwipeMenuCreator() {

        // Builds one dark grey "delete" action, 64dp wide, for each swipeable history row; the
        // menu listener set in initListViews handles its click.
        @Override
        public void create(com.lanvevio.android.view.simplemenu.SwipeMenu menu) {
            // create "delete" item
            com.lanvevio.android.view.simplemenu.SwipeMenuItem deleteItem = new com.lanvevio.android.view.simplemenu.SwipeMenuItem(
                    getActivity());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0x33, 0x33,
                    0x33)));
            // set item width
            deleteItem.setWidth(DimenUtils.dp2px(getActivity(), 64));
            // set item title
            deleteItem.setTitle("删除");
            // set item title size


            deleteItem.setTitleSize(16);
            // set item title color
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };


    /**
     * 删单条历史
     *
     * @param bean
     */
    private void removeHistory(SearchSuggestBean bean) {

        // Reads the stored list afresh rather than using historyList, whose order refreshHistory
        // has reversed. Removal depends on the bean's equals matching the stored copy.
        List<SearchSuggestBean> savedList = (List<SearchSuggestBean>) PreferenceHelper
                .getObject("key_search_history", true);

        // With nothing stored there is nothing to delete, so the preference is left untouched.
        if (savedList == null || savedList.size() == 0) {
            return;
        }

        if (savedList.contains(bean)) {
            savedList.remove(bean);
        }

        // The whole list is written back even when the bean was not found.
        PreferenceHelper.putObject("key_search_history", savedList,
                true);

    }


    /**
     * save searched history
     *
     * @param keyword keyword to save when no bean is given
     */
    @SuppressWarnings("unchecked")
    private void saveHistory(String keyword, SearchSuggestBean saveSuggestBean) {
        // Errors while reading or writing the stored list are caught and printed, so a failed save
        // does not stop the search that follows.
        try {
            SearchSuggestInfo info = new SearchSuggestInfo();
            SearchSuggestBean searchSuggestBean = info.new SearchSuggestBean();

            // Plain keyword searches carry no bean, so a bean holding only the name is built. A
            // bean from the suggestions keeps its type, which later sends history taps to
            // openSuggestResult.
            if (saveSuggestBean == null) {
                searchSuggestBean.setName(keyword);
                saveSuggestBean = searchSuggestBean;
            }

            List<SearchSuggestBean> savedList = (List<SearchSuggestBean>) PreferenceHelper
                    .getObject("key_search_history", true);
            if (savedList == null) {
                savedList = new LinkedList<>();
            }

            // A duplicate is neither added again nor moved. Example: with seven entries stored and
            // a new keyword, entry 0 (the oldest) is dropped and the keyword appended, leaving
            // seven. Searching an entry already saved changes nothing.
            if (!savedList.contains(saveSuggestBean)) {
                if (savedList.size() >= maxHistorySize) {
                    // 移除最早存储的数据
                    savedList.remove(0);
                }
                savedList.add(saveSuggestBean);
                PreferenceHelper.putObject("key_search_history", savedList,
                        true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 对于特定搜索
     *
     * @param bean
     */
    private void openSuggestResult(SearchSuggestBean bean) {

        // The whole bean is passed, so the result screen gets its type as well as its name;
        // keyword searches use a different extra below.
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_app_search_bean",
                bean);
        ActivityNavigator.startSearchResult(getActivity(), bundle);
        finish();
    }


    /**
     * 常规搜索
     *
     * @param keyword
     */
    private void openKeywordResult(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_app_search_key",
                keyword);
        ActivityNavigator.startSearchResult(getActivity(), bundle);
        finish();
    }

    @SuppressWarnings("unchecked")
    private void refreshHistory() {
        // Replaces historyList with the stored list; a null result leaves the adapter and headers
        // as they were.
        historyList = (List<SearchSuggestBean>) PreferenceHelper
                .getObject("key_search_history", true);

        if (historyList != null) {

            if (historyList.size() == 0) {
                // With nothing stored, the history header and its clear button are dropped.
                removeHistoryHeader();
                historyAdapter.setData(historyList);
                historyAdapter.refresh();
            } else {
                // Stored order is oldest first, so reversing puts the latest search at the top.
                Collections.reverse(historyList);
                historyAdapter.setData(historyList);
                historyAdapter.refresh();
                // Called after the data is set so a header removed earlier is inflated again;
                // addHistoryHeader does nothing while one is attached.
                addHistoryHeader();
            }
        }
    }

    /**
     * 显示发现列表
     */
    private void showFindResults() {
        // The hot grid lives in a list header, so the header, and with it hotAdapter, must exist
        // before its data is set.
        addHotHeader();
        hotAdapter.setData(findInfo.searchFindList);
        hotAdapter.refresh();
    }

    private void clearHistory() {
        // Empties the in-memory list and stores it, so refreshHistory then reads an empty list and
        // removes the header.
        historyList.clear();
        PreferenceHelper.putObject("key_search_history", historyList, true);
        refreshHistory();
    }


    /**
     * add header view for the history list
     */
    private void addHistoryHeader() {
        if (historyHeaderView == null) {
            historyHeaderView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.headview_search_history_title, null);

            clearHistoryButton = (ImageView) historyHeaderView
                    .findViewById(R.id.iv_clear_history);

            clearHistoryButton.setOnClickListener(this);

            // Headers go onto the history list itself; if find results arrived first, this header
            // sits below the hot grid header.
            historyListView.addHeaderView(historyHeaderView);
        }
    }

    private void addHotHeader() {

        if (hotHeaderView == null) {
            hotHeaderView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.headview_search_find_hot, null);

            // hotGridView and hotAdapter are created only here, once; onItemClick compares its
            // parent against this grid.
            hotGridView = (NestedGridView) hotHeaderView
                    .findViewById(R.id.gridview);
            hotGridView.setOnItemClickListener(this);
            hotAdapter = new SearchFindAdapter(
                    getActivity());
            hotGridView.setAdapter(hotAdapter);


            historyListView.addHeaderView(hotHeaderView);

        }
    }

    private void removeHistoryHeader() {
        // Setting the field to null lets addHistoryHeader inflate a fresh header when history
        // appears again.
        historyListView.removeHeaderView(historyHeaderView);
        historyHeaderView = null;
    }

    /**
     * init list views
     */
    private void initListViews() {
        // init history listview
        historyAdapter = new SearchHistoryAdapter(getActivity());
        historyListView.setAdapter(historyAdapter);
        historyListView.setMenuCreator(menuCreator);
        historyListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, com.lanvevio.android.view.simplemenu.SwipeMenu menu, int index) {
                // position indexes historyList, the newest-first copy the adapter shows. After
                // removal the list is read again, so rows and indexes line up.
                SearchSuggestBean bean = historyList.get(position);
                removeHistory(bean);
                refreshHistory();
                return false;
            }
        });
        historyListView.setOnItemClickListener(this);


        // init suggest listview
        suggestAdapter = new SearchSuggestAdapter(getActivity());
        suggestListView.setAdapter(suggestAdapter);
        suggestListView.setOnItemClickListener(this);
    }

    private void customizeSearchView() {

        // Every step below reaches into SearchView internals. One failure (a missing field or id,
        // or a wrong cast) jumps to the catch and skips all the styling steps after it.
        try {

            // Uses reflection on the private field holding the query box background so it can be
            // made transparent.
            Field field = searchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View view = (View) field.get(searchView);
            view.setBackgroundColor(Color.TRANSPARENT);


            // Framework view ids are looked up by name at runtime because they are not public
            // constants.
            int id = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) searchView.findViewById(id);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(getActivity().getResources().getColor(
                    R.color.black));
            textView.setHintTextColor(getActivity().getResources().getColor(
                    R.color.primary_grey_text_light));
            textView.setPadding(0, 0, 0, 0);
            textView.setOnEditorActionListener(new OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // 3 equals EditorInfo.IME_ACTION_SEARCH, the action set in setupViews, so the
                    // keyboard's search key submits. An empty query is passed as "" so
                    // onQueryTextSubmit can fall back to the hint.
                    if (actionId == 3) {
                        if (InputValidator.isEmpty(searchView.getQuery().toString())) {
                            onQueryTextSubmit("");
                        } else {
                            onQueryTextSubmit(searchView.getQuery().toString());
                        }

                    }
                    // Returning false leaves the action unconsumed, so the view's default handling
                    // still runs.
                    return false;
                }
            });

            // 设置EditText的位置
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.gravity = Gravity.CENTER_VERTICAL;


            // 设置文本框的左边距
            id = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_edit_frame", null, null);
            LinearLayout linearLayout = (LinearLayout) searchView.findViewById(id);
            LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            editParams.leftMargin = 0;

            // 设置更改放大镜Icon
            id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
            ImageView magIcon = (ImageView) searchView.findViewById(id);
            magIcon.setImageResource(R.drawable.icon_search_glass);
            LinearLayout.LayoutParams magParams = (LinearLayout.LayoutParams) magIcon.getLayoutParams();
            magParams.leftMargin = DensityUtil.dp2px(getActivity(), 2);

            // Icon更改自带的Icon
            id = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
            ImageView closeButton = (ImageView) searchView.findViewById(id);
            closeButton.setImageResource(R.drawable.icon_search_cancel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setContentView(R.layout.layout_search);
        // IME_ACTION_SEARCH makes the keyboard show a search key, which the editor listener in
        // customizeSearchView catches.
        searchView = (SearchView) findViewById(R.id.searchview);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        historyListView = (SwipeMenuListView) findViewById(R.id.listview_history);
        cancelLayout = (LinearLayout) findViewById(R.id.layout_cancel);
        listLayout = (FrameLayout) findViewById(R.id.layout_list);
        suggestListView = (ListView) findViewById(R.id.listview_suggest);
        searchLayout = (LinearLayout) findViewById(R.id.layout_search);

        // historyListView must be found before initListViews runs, and historyAdapter must exist
        // before any request calls refreshHistory.
        customizeSearchView();
        initListViews();
    }


    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        Bundle bundle = intent.getExtras();
        // initialKeyword stays null when there are no extras; bindListeners skips it through
        // InputValidator.isEmpty.
        if (bundle != null) {
            initialKeyword = bundle
                    .getString("intent_extra_app_search_key", "");
        }
    }


    /**
     * 搜索联想词
     *
     * @param keyword
     */
    public void searchSuggest(final String keyword) {

        if (searchRequest != null) {
            searchRequest.f();
        }

        // Each text change issues a request. Its result fills suggestInfo and switches the lists
        // only when errorNum is 0.
        searchRequest = HttpRequester.request(
                ApiUrls.getSearchSuggestUrl(keyword), new JsonResponseListener() {


                    @Override
                    public void onErrorResponse(r error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onJsonResponse(JSONObject result) {
                        super.onJsonResponse(result);
                        suggestInfo = new SearchSuggestInfo(
                                result);
                        if (suggestInfo != null
                                && suggestInfo.errorNum == 0) {
                            showSuggestResult();


                        }
                    }

                });
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        if (!InputValidator.isEmpty(initialKeyword)) {
            // The query is set before the listener is attached, so restoring it does not start a
            // suggestion request; passing false keeps it from submitting.
            searchView.setQuery(initialKeyword, false);
        }
        searchView.setOnQueryTextListener(this);


        // Both requests start together. The hint only changes the SearchView, while the find
        // request also triggers the history load and the drop-in animation.
        loadHotWords();
        loadFindData();
    }

    public void showSuggestResult() {
        // An empty suggestion result shows the history list instead of a blank suggestion list.
        if (suggestInfo.result.size() > 0) {
            suggestListView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
        } else {
            suggestListView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
        }
        suggestAdapter.setData(suggestInfo.result);
        suggestAdapter.refresh();
    }


    /**
     * 加载发现搜索数据
     */
    public void loadFindData() {
        HttpRequester.request(ApiUrls.getSearchFindUrl(),
                new JsonResponseListener() {


                    @Override
                    public void onErrorResponse(r error) {
                        super.onErrorResponse(error);
                        // On failure the hot grid is skipped, but history and the panel animation
                        // still run.
                        refreshHistory();
                        setTensionAnim(listLayout);
                    }


                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        // Parsed with Gson from the raw string rather than through the JSON
                        // callback; a null parse goes straight to history.
                        findInfo = new Gson().fromJson(s, SearchFindInfo.class);
                        if (findInfo != null) {
                            // The grid is filled only for errorNum 0 with at least one entry;
                            // otherwise a non-empty errorInfo is shown as a toast.
                            if (findInfo.errorNum == 0 && findInfo.searchFindList.size() > 0) {
                                showFindResults();
                            } else if (!findInfo.errorInfo.isEmpty()) {
                                showToast(findInfo.errorInfo);
                            }
                        }
                        refreshHistory();
                        setTensionAnim(listLayout);
                    }
                });
    }

    public void loadHotWords() {
        HttpRequester.request(ApiUrls.getSearchHintUrl(),
                new JsonResponseListener() {
                    @Override
                    public void onErrorResponse(r error) {
                        super.onErrorResponse(error);

                    }

                    @Override
                    public void onJsonResponse(JSONObject result) {
                        super.onJsonResponse(result);
                        if (result.optInt("errorInfo") == 0) {
                            // This hint becomes the fallback search term in onQueryTextSubmit when
                            // the box is empty.
                            searchView.setQueryHint(result.optString("words"));
                        }
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero animations make the exit immediate instead of using the default transition.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Public and taking a View so it can serve as a click handler; it behaves the same as back.
     */
    public void onCancel(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_clear_history:
                clearHistory();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // History taps reuse the saved bean: no type means a plain keyword search, and a type
        // means it came from suggestions.
        if (parent == historyListView) {
            SearchSuggestBean bean = (SearchSuggestBean) parent
                    .getAdapter().getItem(position);
            if (bean != null && !InputValidator.isEmpty(bean.getName())) {
                if (InputValidator.isEmpty(bean.getType())) {
                    openKeywordResult(bean.getName());
                } else {
                    openSuggestResult(bean);
                }
            }
        } else if (parent == suggestListView) {
            SearchSuggestBean bean = (SearchSuggestBean) parent
                    .getAdapter().getItem(position);
            // Saved before opening, because openSuggestResult finishes the activity.
            saveHistory(null, bean);
            openSuggestResult(bean);
        } else if (parent == hotGridView) {
            // position indexes searchFindList directly, the list given to hotAdapter in
            // showFindResults.
            String keyWord = findInfo.searchFindList.get(position).getFind_key_word();
            saveHistory(keyWord, null);
            openKeywordResult(keyWord);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (!InputValidator.isEmpty(newText)) {
            searchSuggest(newText);
        } else {
            // Clearing the box returns to the history list.
            suggestListView.clearTextFilter();
            suggestListView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Submits that ClickGuard reports as fast clicks are dropped before anything is saved or
        // opened.
        if (ClickGuard.isFastClick()) {
            return false;
        }

        if (InputValidator.isEmpty(newText)) {
            // An empty query searches the hint word from loadHotWords, and with no hint a toast
            // asks for a keyword. The hint is never saved to history.
            if (searchView.getQueryHint() == null) {
                showToast("请输入搜索关键字");
                return false;
            }

            openKeywordResult(searchView.getQueryHint().toString());
        } else {
            saveHistory(newText, null);
            openKeywordResult(newText);
        }
        // Returning false lets the SearchView run its own submit handling as well.
        return false;
    }

    /**
     * 加载张力动画
     *
     * @param view
     */
    public void setTensionAnim(final View view) {

        // 以下为弹簧动画
        float defaultHeight = DensityUtil.getScreen(getActivity()).getHeight() - DensityUtil.getStatusBarHeight(getActivity()) - (int) (getResources().getDimension(R.dimen.searchbar_height));
        // The panel starts one content height above its place: screen height minus status bar
        // minus search bar. Example: 1920 − 60 − 120 gives a start translation of −1740 px, and
        // the spring pulls it to 0.
        SpringAnimation anim = new SpringAnimation(view, SpringAnimation.TRANSLATION_Y, 0);
        anim.getSpring().setDampingRatio(springDamping);
        anim.getSpring().setStiffness(springStiffness);
        anim.setStartValue(-defaultHeight);
        anim.addUpdateListener(new OnAnimationUpdateListener() {

            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                // Runs on every frame, making the panel visible as soon as the spring begins
                // updating.
                view.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }
}
