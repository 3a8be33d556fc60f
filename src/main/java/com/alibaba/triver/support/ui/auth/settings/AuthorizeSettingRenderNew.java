/*
 * Renders a native settings page where the user reviews and toggles a mini-app's authorization
 * scopes in an expandable list. The constructor makes the window opaque, forces the navigation bar
 * on and inflates the root layout. load() sets the title, binds the adapter and click listeners,
 * then starts a background task that fills the shared mAuthStatusList from StatusGetter. Clicks
 * flip authed and changed flags on the entries in place and redraw. On pause and on destroy, the
 * list goes to StatusUpdaterNew, whose callback redraws on success or reloads statuses on failure
 * unless the page is destroyed.
 */
package com.alibaba.triver.support.ui.auth.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.support.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the page's render with no web bridge, so scroll, capture and bridge queries return fixed
 * empty values.
 */
public class AuthorizeSettingRenderNew extends BaseRenderImpl {

    private static final String TAG = "AriverTriver:AuthorizeSetting";

    private Page mPage;
    private ExpandableListView mListView;
    private TextView mNoAuthHintView;
    private int mPageId;
    private View mRootView;
    private Activity mActivity;
    /**
     * Shared by the adapter, both click listeners, the loader task and the updater. Its contents
     * are replaced in place with clear and addAll, so every holder of this reference sees the same
     * list.
     */
    private List<AuthStatusEntity> mAuthStatusList = new ArrayList<>();
    private BaseExpandableListAdapter mAdapter;
    /**
     * Set only in onDestroy and read by the update callback, which then skips all view refreshes
     * and reloads.
     */
    private boolean mDestroyed;

    /**
     * The node is cast to Page unchecked, so this render only works when the node is a Page.
     */
    public AuthorizeSettingRenderNew(RVEngine engine, Activity context, DataNode node, CreateParams params) {
        super(engine, context, node, params);
        mPage = (Page) node;
        mActivity = context;

        // Reuses the page's WindowInfoModel or creates and stores a new one, so the flags below
        // reach whoever reads the page data.
        WindowInfoModel windowInfoModel = mPage.getData(WindowInfoModel.class);
        if (windowInfoModel == null) {
            windowInfoModel = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowInfoModel);
        }
        windowInfoModel.translucent = false;
        windowInfoModel.navigationBarForceEnable = true;

        mPageId = mPage.getPageId();
        // Inflated with no parent; the engine attaches whatever getView returns.
        mRootView = View.inflate(getActivity(), R.layout.triver_view_authorize_setting_new, null);
    }

    @Override
    public void init() {

    }

    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        TitleBar titleBar = null;
        // A page context may be absent, in which case the title is simply left unset.
        if(mPage.getPageContext() != null) {
            titleBar = mPage.getPageContext().getTitleBar();
        }
        if (titleBar != null) {
            titleBar.setTitle(InternationalUtil.getString(mPage, R.string.triver_scope_setting), null, null, null, false);
        }
        AppModel appModel =  mPage.getApp() != null ? (AppModel)mPage.getApp().getData(AppModel.class) : null;
        // Without an AppModel the page shows an error toast and pops itself, returning before any
        // view is bound. mListView and mAdapter then stay null.
        if (null == appModel) {
            TriverToastUtils.showToast(getActivity(), mActivity.getResources().getString(R.string.triver_get_scope_info_error));
            if (mPage.getApp() != null) {
                mPage.getApp().popPage(null);
            }
            return;
        }

        mListView = (ExpandableListView) mRootView.findViewById(R.id.trv_expand_list);
        // Drops the default expand arrow; the switch image alone shows each group's state.
        mListView.setGroupIndicator(null);
        mAdapter = new AuthExpandableListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(mGroupClickListener);
        mListView.setOnChildClickListener(mChildClickListener);
        // At this point the list is still empty, so the first redraw shows no rows until the
        // loader finishes.
        mAdapter.notifyDataSetChanged();

        mNoAuthHintView = (TextView) mRootView.findViewById(R.id.trv_no_setting_desc);
        // The thread pool executor lets this load run beside other AsyncTasks instead of waiting
        // in the default serial queue.
        new LoadStatusTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showErrorView(View errorView) {

    }

    @Override
    public int getPageId() {
        return mPageId;
    }

    @Override
    public void onPause() {
        // Pending toggles are sent each time the page leaves the foreground, before the base pause
        // handling.
        updateSubscribe();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the update is sent, so its callback will not refresh or reload
        // this render.
        mDestroyed = true;
        updateSubscribe();
    }

    /**
     * A fresh updater is built on every call and receives the live list, including the changed
     * flags set by the click listeners.
     */
    private void updateSubscribe() {
        StatusUpdaterNew statusUpdater = new StatusUpdaterNew();
        statusUpdater.updateSubscribe(mPage.getApp(), mAuthStatusList, new StatusUpdateCallback(this));
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {

    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Nullable
    @Override
    public Bitmap getCapture(int densityDpi) {
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return null;
    }

    /**
     * Static, holding the render only weakly, so a pending update does not keep the page alive; if
     * the render is collected the result is only logged.
     */
    private static class StatusUpdateCallback implements StatusUpdaterNew.Callback {
        WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;
        StatusUpdateCallback(AuthorizeSettingRenderNew asrn) {
            mRenderWeakReference = new WeakReference<>(asrn);
        }
        @Override
        public void onResult(final boolean isSuccess, final String errorMsg) {
            RVLogger.d(TAG, "update local authorize settings:" + isSuccess);
            final AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (null == render) {
                return;
            }
            // All toast and adapter work is moved onto the UI executor before any view is touched.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    // The failure toast appears even after destroy; only the list refresh and
                    // reload depend on mDestroyed.
                    if (!isSuccess) {
                        TriverToastUtils.showToast(render.mActivity, errorMsg);
                    }

                    if (!render.mDestroyed) {
                        if (isSuccess) {
                            render.mAdapter.notifyDataSetChanged();
                        } else {
                            // On failure the statuses are read again, and the loader replaces the
                            // toggled entries in mAuthStatusList with the fetched ones.
                            new LoadStatusTask(render).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            });
        }
    }

    /**
     * Groups are the top-level entries of mAuthStatusList; children are each entry's sub-status
     * list.
     */
    class AuthExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mAuthStatusList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null sub list counts as zero children, so the group shows no child rows.
            List<AuthStatusEntity> childrens = mAuthStatusList.get(groupPosition).getSubAuthStatusList();
            return childrens == null ? 0 : childrens.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mAuthStatusList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<AuthStatusEntity> childrens = mAuthStatusList.get(groupPosition).getSubAuthStatusList();
            // Returns null for a missing or empty sub list instead of indexing into it.
            return (childrens == null || childrens.isEmpty()) ? null : childrens.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions; hasStableIds reports true even though a reload can put
            // different entries at the same position.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Row views are recycled, with their child views cached in a GroupViewHolder stored as the
         * tag.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.triver_view_authorize_item_new, parent, false);
                viewHolder = new GroupViewHolder();
                viewHolder.nameView = (TextView)convertView.findViewById(R.id.triver_scope_name);
                viewHolder.switchView = (ImageView)convertView.findViewById(R.id.triver_switch_view);
                viewHolder.titleView = (TextView)convertView.findViewById(R.id.triver_setting_title);
                viewHolder.lineView = convertView.findViewById(R.id.triver_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder)convertView.getTag();
            }

            // Guards a position past the list end by hiding every part of the row.
            if (groupPosition >= mAuthStatusList.size()) {
                viewHolder.nameView.setVisibility(View.GONE);
                viewHolder.switchView.setVisibility(View.GONE);
                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                AuthStatusEntity status = mAuthStatusList.get(groupPosition);
                viewHolder.nameView.setText(status.getName());
                viewHolder.nameView.setVisibility(View.VISIBLE);
                // Device and UserInfo entries share one section header shown only at position 0.
                // For groups [Device, UserInfo, Other], row 0 shows the header, row 1 hides it,
                // and row 2 shows its own title.
                if (status.getType() == AuthStatusEntity.AuthType.Device || status.getType() == AuthStatusEntity.AuthType.UserInfo) {
                    if (groupPosition == 0) {
                        viewHolder.titleView.setVisibility(View.VISIBLE);
                        viewHolder.lineView.setVisibility(View.GONE);
                    } else {
                        viewHolder.titleView.setVisibility(View.GONE);
                    }
                    // The text is set even when the header is hidden, so a recycled row that
                    // becomes visible shows the right text.
                    viewHolder.titleView.setText(R.string.triver_scopt_allow_get_my_info);
                } else {
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setText(status.getTitle());
                    viewHolder.lineView.setVisibility(View.GONE);
                }

                viewHolder.switchView.setVisibility(View.VISIBLE);
                // Expansion follows the authed flag each time the row is drawn, so an authed scope
                // shows its sub-scopes and an unauthed one hides them.
                if (status.isAuthed()) {
                    mListView.expandGroup(groupPosition);
                    viewHolder.switchView.setImageResource(R.drawable.triver_authorize_set_on);
                } else {
                    mListView.collapseGroup(groupPosition);
                    viewHolder.switchView.setImageResource(R.drawable.triver_authorize_set_off);
                }
            }
            return convertView;
        }

        /**
         * Child rows reuse a ChildViewHolder the same way group rows do.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.triver_view_subscribe_item, parent, false);
                viewHolder = new ChildViewHolder();
                viewHolder.nameView = (TextView)convertView.findViewById(R.id.triver_subscribe_name);
                viewHolder.switchView = (ImageView)convertView.findViewById(R.id.triver_switch_view);
                viewHolder.splitView = convertView.findViewById(R.id.triver_top_split);
                viewHolder.lineView = convertView.findViewById(R.id.triver_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder)convertView.getTag();
            }

            if (groupPosition >= mAuthStatusList.size()) {
                viewHolder.nameView.setVisibility(View.GONE);
                viewHolder.switchView.setVisibility(View.GONE);
                viewHolder.splitView.setVisibility(View.GONE);
            } else {
                AuthStatusEntity group = mAuthStatusList.get(groupPosition);
                // Hides the row when the group is unauthed, has no sub list, or the index is past
                // its end, so collapsing races never draw a stale child.
                if (group.getSubAuthStatusList() == null || group.getSubAuthStatusList().isEmpty() ||
                    !group.isAuthed() || group.getSubAuthStatusList().size() <= childPosition) {
                    viewHolder.nameView.setVisibility(View.GONE);
                    viewHolder.switchView.setVisibility(View.GONE);
                    viewHolder.splitView.setVisibility(View.GONE);
                } else {
                    AuthStatusEntity status = mAuthStatusList.get(groupPosition).getSubAuthStatusList().get(childPosition);
                    // For children [a, b, c], a shows the top split and hides its line, while b
                    // and c hide the split and show the line.
                    if (childPosition == 0) {
                        viewHolder.splitView.setVisibility(View.VISIBLE);
                        viewHolder.lineView.setVisibility(View.GONE);
                    } else {
                        viewHolder.splitView.setVisibility(View.GONE);
                        viewHolder.lineView.setVisibility(View.VISIBLE);
                    }
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                    viewHolder.switchView.setVisibility(View.VISIBLE);
                    viewHolder.nameView.setText(status.getName());
                    if (status.isAuthed()) {
                        viewHolder.switchView.setImageResource(R.drawable.triver_subscribe_auth_check);
                    } else {
                        viewHolder.switchView.setImageResource(R.drawable.triver_subscribe_auth_uncheck);
                    }
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Static with a weak reference, so an unfinished load does not hold the page; a collected
     * render yields null and nothing is shown.
     */
    private static class LoadStatusTask extends AsyncTask<Void, Void, List<AuthStatusEntity>> {
        WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;

        LoadStatusTask(AuthorizeSettingRenderNew asrn) {
            mRenderWeakReference = new WeakReference<>(asrn);
        }
        @Override
        protected List<AuthStatusEntity> doInBackground(Void... params) {
            AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (null != render) {
                // Runs on a worker thread and reads the statuses for the page's app.
                return StatusGetter.getAuthStatus(render.mPage.getApp());
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<AuthStatusEntity> authStatus) {
            AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (null == render) {
                return;
            }
            // A null or empty result shows the hint and hides the list; later non-empty results
            // fill the list but do not make it visible again.
            if (null == authStatus || authStatus.isEmpty()) {
                render.mNoAuthHintView.setVisibility(View.VISIBLE);
                render.mListView.setVisibility(View.GONE);
            } else {
                render.mAuthStatusList.clear();
                render.mAuthStatusList.addAll(authStatus);
                render.mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tapping a group flips both flags. changed toggles back on a second tap, so it marks only a
     * net change from the loaded state: authed true, changed false goes to false/true, then back
     * to true/false.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (mAuthStatusList.size() > groupPosition) {
                AuthStatusEntity status = mAuthStatusList.get(groupPosition);
                status.setAuthed(!status.isAuthed());
                status.setChanged(!status.isChanged());
                mAdapter.notifyDataSetChanged();
                // Returning true consumes the tap, so the list does not toggle expansion itself;
                // getGroupView drives expansion from the authed flag.
                return true;
            }
            return false;
        }
    };

    /**
     * Tapping a child flips that sub-scope's authed and changed flags the same way as a group tap.
     */
    private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (mAuthStatusList.size() > groupPosition) {
                AuthStatusEntity status = mAuthStatusList.get(groupPosition);
                if (null != status && status.getSubAuthStatusList() != null && status.getSubAuthStatusList().size() > childPosition) {
                    status = status.getSubAuthStatusList().get(childPosition);
                    status.setAuthed(!status.isAuthed());
                    status.setChanged(!status.isChanged());
                    mAdapter.notifyDataSetChanged();
                }
                // The tap is consumed whenever the group exists, even when the child index is out
                // of range and nothing changes.
                return true;
            }
            return false;
        }
    };

    /**
     * Holds a group row's views so a recycled row skips repeated findViewById calls.
     */
    static class GroupViewHolder {
        TextView nameView;
        TextView titleView;
        ImageView switchView;
        View lineView;
    }

    /**
     * Holds a child row's views, including the top split shown only above the first child.
     */
    static class ChildViewHolder {
        TextView nameView;
        ImageView switchView;
        View splitView;
        View lineView;
    }
}
