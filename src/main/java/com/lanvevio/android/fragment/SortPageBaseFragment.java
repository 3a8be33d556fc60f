/*
 * Shared base for the sort-page tabs. It holds the list views, optional header and footer views,
 * and a PageSet paging state that subclasses fill in. The pull listener only moves the page set.
 * When the last page is already reached, it closes the pull-up indicator after one second. The
 * hook methods here are empty defaults that subclasses override.
 */
package com.lanvevio.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lanvevio.android.fragment.BaseFragment;
import com.lanvevio.android.entity.PageSet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SortPageBaseFragment extends BaseFragment {
    /**
     * Takes the runtime subclass name, so each tab passes its own name to event calls.
     */
    protected final String TAG = getClass().getSimpleName();

    protected LayoutInflater mInflater;

    protected ListView mListView;
    protected PullToRefreshListView mPullToRefreshListView;

    protected View mFootView;

    protected View mHeadView;

    /**
     * Paging state shared by the refresh listener and subclasses; it is created at construction,
     * so the listener never sees null.
     */
    protected PageSet mPageSet = new PageSet();

    protected View getHeadView() {
        return null;
    }

    protected View getFootView() {
        return null;
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Handles both pull directions, but only changes mPageSet and sends no request itself.
     */
    protected final PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            mPageSet.pageFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Example: on page 2 of 5, pageDown is called; on page 5 of 5 nothing changes and the
            // indicator is closed after a 1000 ms delay.
            if (mPageSet.getPage() < mPageSet.getPageCount()) {
                mPageSet.pageDown();
            } else {
                mPullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }

                }, 1000);
            }
        }
    };

    public String getTabName() {
        return "";
    }

    @Override
    public void refreshFragment() {

    }

    public void updateUI() {
    }

    public void showResult(String result) {

    }

}
