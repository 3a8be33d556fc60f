// Stand-in for BGA-RefreshLayout's BGARefreshViewHolder (cn.bingoogolapple, not served by Maven
// Central): makes the header shown while a BGARefreshLayout refreshes, and says whether pulling up
// loads more.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class BGARefreshViewHolder {
    protected final Context mContext;
    private final boolean mIsLoadingMoreEnabled;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    /** The header view shown while refreshing. */
    public View getRefreshHeaderView() {
        // Each call builds a new empty TextView. BGA-RefreshLayout's normal holder gives a header
        // with an arrow, a progress indicator and status text.
        TextView header = new TextView(mContext);
        header.setGravity(Gravity.CENTER);
        return header;
    }
}
