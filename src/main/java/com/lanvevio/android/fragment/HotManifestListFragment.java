/*
 * Shows one category of a paged hot list, loading further pages by pulling up from the end. The
 * host sets the category through setCategoryInfo; setViewStatus and getHotList read its name and
 * id, and a null category becomes empty strings. setViewStatus creates the adapter and footer,
 * resets paging to the first page and fetches it. Each successful page is appended to hotList, the
 * total page count is stored, and share data goes to the host activity if it implements
 * ShareListener. Once the last page is reached, pulling is disabled and the end footer is added.
 */
package com.lanvevio.android.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.HotListAdapter;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.HotListInfo;
import com.lanvevio.android.entity.HotListTab;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.ShareObject;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.res.R;
import com.lanvevio.android.util.ABTestUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HotManifestListFragment extends BaseFragment {

    protected PullToRefreshListView mPullToRefreshListView;
    protected ListView mListView = null;
    protected HotListTab.CategoryInfo category;
    protected HotListInfo hotListInfo;
    protected HotListAdapter hotManifestListAdapter;
    protected View mFooterView;
    protected PageSet pageSet = new PageSet();
    /**
     * Collects items across pages; nothing here clears it, so each loaded page is appended after
     * the previous ones.
     */
    List<HotListInfo.HotProductList> hotList = new ArrayList<>();

    /**
     * Set in onAttach only when the activity implements ShareListener and cleared in onDetach;
     * setShareInfo checks it for null.
     */
    private HotManifestListFragment.ShareListener fragmentListener;

    public void setCategoryInfo(HotListTab.CategoryInfo info) {
        category = info;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HotManifestListFragment.ShareListener) {
            fragmentListener = (HotManifestListFragment.ShareListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    @Override
    protected void beforeInitView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_hot_manifestlist, container, false);
        return mView;
    }

    @Override
    protected void getIntent(Bundle bundle) {

    }

    @Override
    protected void initView() {
        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        // Only pulling up from the end is enabled, which matches the empty pull-down handler
        // below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView = mPullToRefreshListView.getRefreshableView();
    }

    @Override
    protected void setViewStatus() {
        hotManifestListAdapter = new HotListAdapter(getActivity(), category == null ? "" : category.categoryName);
        mListView.setAdapter(hotManifestListAdapter);
        // Color 0 is fully transparent, which hides the list's pressed highlight.
        mListView.setSelector(new ColorDrawable(0));
        initFooterView();
        // getHotList sends pageSet.getPage(), so paging is reset before the first request.
        pageSet.pageFirst();
        getHotList();
    }

    @Override
    protected void onPageStart() {

    }

    @Override
    protected void onPageDestroy() {

    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    protected boolean isUploadPage() {
        return false;
    }

    protected final PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // With no pages left, no request is sent and the refresh indicator is closed after
            // 1000 ms.
            if (pageSet.getPage() >= pageSet.getPageCount()) {
                mPullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            } else {
                // The page is advanced before the request because getHotList sends the current
                // page; both failure paths in getHotList then call pageUp.
                pageSet.pageDown();
                getHotList();
            }
        }

        @Override
        public void onLastItemVisible() {
            // Reaching the last item on the final page ends loading: pulling is disabled and the
            // end footer is shown.
            if (pageSet.getPage() >= pageSet.getPageCount()) {
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                if (mFooterView != null) {
                    // Both this path and the single-page path below add the footer; any copy
                    // already there is removed first, so the view is added only once.
                    mListView.removeFooterView(mFooterView);
                    mListView.addFooterView(mFooterView, null, true);
                }
            }
        }
    };

    public void initFooterView() {
        // Inflated from the application-wide context with no parent; it is added to the list only
        // when the last page is reached.
        mFooterView = LayoutInflater.from(AppDelegate.app).inflate(R.layout.item_event_product_footer, null);
    }

    protected void getHotList() {
        // The category id and page number are sent as strings; a null category sends an empty id.
        RequestDispatcher.sendGet(ApiActions.ApiApp_HotList(category == null ? "" : category.id, pageSet.getPage() + ""),
                new ResponseListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        pageSet.pageUp();
                        mPullToRefreshListView.onRefreshComplete();
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onJsonResponse(JSONObject jsonObject) {
                        super.onJsonResponse(jsonObject);
                        ABTestUtils.Companion companion = ABTestUtils.Companion;
                        // The A/B flag is set from every JSON response, before errorNum is
                        // checked.
                        ABTestUtils.setHotListInCaseB(companion.isInCaseB(jsonObject));
                        try {
                            hotListInfo = new HotListInfo(jsonObject);
                            if (hotListInfo != null) {
                                // An errorNum of 0 means success; otherwise the page is moved back
                                // with pageUp and errorInfo is shown.
                                if (hotListInfo.getErrorNum() == 0) {
                                    hotList.addAll(hotListInfo.getHotList());
                                    hotManifestListAdapter.setItems(hotList);
                                    hotManifestListAdapter.notifyDataSetChanged();

                                    // The total page count from this response is what the pull-up
                                    // handler compares the current page against.
                                    pageSet.setPageCount(hotListInfo.getTotalPage());

                                    // With a single page there is nothing to pull, so the end
                                    // state is set at once.
                                    if (pageSet.getPageCount() == 1) {
                                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                        if (mFooterView != null) {
                                            mListView.removeFooterView(mFooterView);
                                            mListView.addFooterView(mFooterView, null, true);
                                        }
                                    }
                                    // Share data is refreshed from each successful page.
                                    setShareInfo(hotListInfo);
                                } else {
                                    pageSet.pageUp();
                                    showToast(hotListInfo.getErrorInfo());
                                }
                            }
                            // Closes the refresh indicator on both the success and the
                            // server-error branches.
                            mPullToRefreshListView.onRefreshComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorCode(int code, String response) {
                        super.onErrorCode(code, response);

                    }
                });
    }

    /**
     * Copies the list's share URL, content, title and image into a ShareObject and passes it to
     * the host, if one is registered.
     */
    protected void setShareInfo(HotListInfo hotListInfo) {
        final ShareObject object = new ShareObject();
        final String shareUrlString = hotListInfo.shareUrl;
        object.setProductUrl(shareUrlString);
        object.setContent(hotListInfo.shareContent);
        object.setShareTag(hotListInfo.shareTitle);
        object.setImageUrl(hotListInfo.shareImage);

        if (fragmentListener != null) {
            fragmentListener.onShare(object);
        }
    }

    /**
     * Implemented by the host activity to receive share data for the loaded list.
     */
    public interface ShareListener {
        void onShare(ShareObject shareObject);
    }
}
