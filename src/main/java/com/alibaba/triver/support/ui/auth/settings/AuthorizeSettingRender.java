/*
 * Shows a native page listing per-scope authorization switches for the page's app. The constructor
 * sets up window flags and inflates the root view. Then load fetches the scope status list on a
 * background thread and, on the UI thread, builds one row per item and creates a StatusUpdater.
 * Each tap on a switch flips that item's hasAccess and records its row position. onPause sends
 * just the recorded items through the updater, and onDestroy sends the whole list; both do nothing
 * unless load delivered a non-empty list, because mUpdater stays null otherwise.
 */
package com.alibaba.triver.support.ui.auth.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.support.ui.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class AuthorizeSettingRender extends BaseRenderImpl {
    private static final String TAG = "AriverTriver:AuthorizeSetting";
    protected Page mPage;
    private int mPageId;
    private View mRootView;
    /**
     * Starts empty and is replaced by the loaded list; the view tags and mChangedIndexSet hold
     * positions into this list.
     */
    private List<StatusItemEntity> mData = new ArrayList<StatusItemEntity>();
    private StatusUpdater mUpdater;
    /**
     * A set, so tapping the same row several times records its position once.
     */
    private Set<Integer> mChangedIndexSet = new HashSet<Integer>();
    private View.OnClickListener mSwitchChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row position set in createItem; the cast depends on every switch
            // having been tagged there.
            int position = (Integer) v.getTag();
            StatusItemEntity eItem = mData.get(position);
            if (eItem.hasAccess) {
                eItem.hasAccess = false;
                v.setBackgroundResource(R.drawable.triver_authorize_set_off);
            } else {
                eItem.hasAccess = true;
                v.setBackgroundResource(R.drawable.triver_authorize_set_on);
            }
            // Recorded on every tap, so an item switched off and back on is still included in the
            // next onPause update.
            mChangedIndexSet.add(position);
        }
    };
    /**
     * Only logs the outcome of an update; the user gets no feedback from it.
     */
    private StatusUpdater.Callback mStatusUpdater = new StatusUpdater.Callback() {
        @Override
        public void onResult(boolean success, String msg) {
            RVLogger.d(TAG, "update local authorize settings:" + success);
        }
    };

    /**
     * The node is cast to Page, so it must be a Page or construction throws ClassCastException.
     */
    public AuthorizeSettingRender(RVEngine engine, Activity activity, DataNode node, CreateParams createParams) {
        super(engine, activity, node, createParams);
        this.mPage = (Page) node;
        WindowInfoModel windowInfoModel = mPage.getData(WindowInfoModel.class);
        // Creates and attaches a model when the page has none, so the flags set below are stored
        // on the page's data.
        if (null == windowInfoModel) {
            windowInfoModel = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowInfoModel);
        }
        windowInfoModel.translucent = false;
        windowInfoModel.navigationBarForceEnable = true;
        this.mPageId = mPage.getPageId();
        // Inflated once here; setData later adds the rows into this root.
        mRootView = View.inflate(getActivity(), R.layout.triver_view_authorize_setting, null);
    }

    @Override
    protected void onDestroy() {
        // Sends every loaded item, changed or not, so the final state of the list is pushed when
        // the page is destroyed.
        if (null != mUpdater && null != mData && !mData.isEmpty()) {
            mUpdater.update(mData, mStatusUpdater);
        }
    }

    @Override
    public void init() {

    }

    /**
     * Builds one row whose switch background reflects the current hasAccess value.
     */
    private View createItem(int position, StatusItemEntity item) {
        View view = View.inflate(getActivity(), R.layout.triver_view_authorize_item, null);
        TextView textView = (TextView) view.findViewById(R.id.triver_scope_name);
        textView.setText(item.displayName);
        ImageView switchView = (ImageView) view.findViewById(R.id.triver_switch_view);
        if (item.hasAccess) {
            switchView.setBackgroundResource(R.drawable.triver_authorize_set_on);
        } else {
            switchView.setBackgroundResource(R.drawable.triver_authorize_set_off);
        }
        switchView.setOnClickListener(mSwitchChangeListener);
        switchView.setTag(position);
        return view;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        // A page without an app also ends up on the error branch below.
        AppModel appModel = mPage.getApp() != null ? mPage.getApp().getData(AppModel.class) : null;
        if (null == appModel) {
            // Shows an error toast and closes the page; if there is no app, the toast appears but
            // the page is not popped.
            TriverToastUtils.showToast(getActivity(), InternationalUtil.getString(mPage, R.string.triver_get_scope_info_error));
            if (mPage.getApp() != null) {
                mPage.getApp().popPage(null);
            }
        } else {
            if (null != mPage && null != mPage.getPageContext()) {
                TitleBar titleBar = mPage.getPageContext().getTitleBar();
                if (null != titleBar) {
                    titleBar.setTitle(InternationalUtil.getString(mPage, R.string.triver_scope_setting), null, null, null, false);
                }
            }
            // StatusGetter.get runs in doInBackground off the UI thread; onPostExecute runs on the
            // UI thread, where the views are touched.
            new AsyncTask<Void, Void, List<StatusItemEntity>>() {
                @Override
                protected List<StatusItemEntity> doInBackground(Void... voids) {
                    DynamicPluginInfo dynamicPluginInfo = null;
                    if (mPage != null && mPage.getApp() != null) {
                        dynamicPluginInfo = mPage.getApp().getData(DynamicPluginInfo.class);
                    }
                    // Uses the appModel captured from load together with whatever dynamic plugin
                    // info the app holds, possibly null.
                    return StatusGetter.get(appModel, dynamicPluginInfo);
                }

                @Override
                protected void onPostExecute(List<StatusItemEntity> list) {
                    // On a null or empty result only a toast is shown; mUpdater stays null, so
                    // later pause and destroy send nothing.
                    if (null == list || list.isEmpty()) {
                        TriverToastUtils.showToast(getActivity(), InternationalUtil.getString(mPage, R.string.triver_get_scope_info_error));
                    } else {
                        // The updater is created only after a non-empty result, which is what
                        // enables the updates in onPause and onDestroy.
                        mUpdater = new StatusUpdater(mPage.getApp());
                        mData = list;
                        setData(mData);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void setData(List<StatusItemEntity> data) {
        LinearLayout content = (LinearLayout) mRootView.findViewById(R.id.setting_content);
        // Index i becomes the switch's tag, so a click maps back to data.get(i); for example, the
        // third row carries tag 2.
        for (int i = 0, m = data.size(); i < m; i++) {
            content.addView(createItem(i, data.get(i)), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        }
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
    public void onResume() {

    }

    @Override
    public void onPause() {
        // Sends only the items at recorded positions rather than the whole list.
        if (null != mUpdater && !mChangedIndexSet.isEmpty()) {
            List<StatusItemEntity> pendingItems = new ArrayList<StatusItemEntity>();
            for (Integer index : mChangedIndexSet) {
                StatusItemEntity item = mData.get(index);
                // Skips null entries the loaded list may contain.
                if (null != item) {
                    pendingItems.add(item);
                }
            }
            mUpdater.update(pendingItems,mStatusUpdater);
        }
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback callback) {

    }

    @Override
    public int getScrollY() {
        // No scrolling is tracked for this view, so the offset is always reported as 0.
        return 0;
    }

    @Nullable
    @Override
    public Bitmap getCapture(int width) {
        // No snapshot is produced; callers always receive null, and the same holds for the render
        // bridge below.
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return null;
    }

}
