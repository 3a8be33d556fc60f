/*
 * Tracks page views for fragments with the UT analytics tracker and the static page codes kept in
 * PageSpmCodes. When the page becomes visible, it stores this page's app info as
 * PageSpmCodes.currentPage and reports the appearance. When it is hidden, it pushes spm-cnt and
 * basis properties for this page, hands the buffered next-page properties to the tracker, reports
 * the disappearance and stores this page as PageSpmCodes.previousPage. Subclasses hook the first
 * and later show and hide events, and may add properties or opt out of upload.
 */
package com.lanvevio.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.activity.BaseUserTrackActivity;
import com.lanvevio.android.base.service.AppService;
import com.lanvevio.android.util.PageSpmCodes;
import com.lanvevio.android.util.PreferenceUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 封装需要采集SPM-URL的fragment，方便采集页面访问路径
 * </p>
 */
public class BaseUserTrackFragment extends AbstractBaseFragment {
    /**
     * 记录下一个页面的track 参数，只用于在当前页面使用
     */
    private Map<String, String> nextPro = new HashMap<>();
    /**
     * Separate flags, so the first show and the first hide each go to their own one-time hook,
     * independent of each other.
     */
    private boolean mIsFirstVisible = true;
    private boolean mIsFirstInvisible = true;
    protected boolean mIsVisible = false;

    @Override
    protected void getIntent(Bundle savedInstanceState) {

    }

    @Override
    protected void beforeInitView() {


    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setViewStatus() {

    }

    @Override
    public String getFragmentTag() {
        return this.TAG;
    }

    @Override
    public void refreshFragment() {

    }


    @Override
    protected void onPageStart() {

    }

    @Override
    protected void onPageResume() {

    }

    @Override
    protected void onPagePause() {

    }

    @Override
    protected void onPageDestroy() {

    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        mIsVisible = true;
        // Runs before the visibility hooks, so subclass code already sees currentPage pointing at
        // this page.
        setSPM_CNT();
        if (mIsFirstVisible) {
            mIsFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        mIsVisible = false;
        // Pushed before previousPage is overwritten; spm-cnt still resolves through currentPage,
        // which was set when this page appeared.
        updateSpm();
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
        // A page shown next can read this page's code through getPagePreSpm.
        PageSpmCodes.previousPage = ARouter.getInstance().navigation(AppService.class).getAppInfo(TAG);
        if (mIsFirstInvisible) {
            mIsFirstInvisible = false;
            onFirstUserInvisible();
        } else {
            onUserInvisible();
        }
    }

    public void onFirstUserVisible() {

    }

    public void onUserVisible() {

    }

    public void onFirstUserInvisible() {

    }

    public void onUserInvisible() {

    }

    /**
     * 设置SPM_CNT，并且当前页面置为激活状态
     */
    private void setSPM_CNT() {

        // Nothing is recorded while the fragment is detached, opted out through isUploadPage, or
        // not on screen; currentPage then keeps the value the previous page left.
        if (!isAdded() || !isUploadPage() || !isVisibleOnScreen()) {
            return;
        }
        PageSpmCodes.currentPage = ARouter.getInstance().navigation(AppService.class).getAppInfo(TAG);
        UTAnalytics.getInstance().getDefaultTracker()
                .pageAppearDonotSkip(this, ARouter.getInstance().navigation(AppService.class).getAppInfo(TAG));
    }


    /**
     * update page SPM-CNT and SPM-URL，leave this page。设置SPM_CNT
     */
    protected void updateSpm() {

        Map<String, String> propMap = new HashMap<>();
        propMap.put("spm-cnt", getPageCntSpm());
        putPageProperties(propMap);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, propMap);
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextPro);
        // Cleared after the hand-off, so a point set by putNextPagePoint applies to one departure
        // only.
        nextPro.clear();
    }

    /**
     * 设置页面的prop信息
     */
    protected final void putPageProperties(Map<String, String> properties) {
        // Basis points go in first, so a subclass's special properties with the same key replace
        // them.
        putBasisPointProperties(properties);
        putSpecialProperties(properties);
    }

    private final void putNextPageProperties() {

    }

    /**
     * 当前页面的点位 对应的是跳转后页面的SPM-URL
     */
    public final void putNextPagePoint(String key, String value) {
        // Overwrites any earlier point; for example, page spm "x.y" with key "k" and value "3"
        // gives spm-url "x.y.k.3".
        nextPro.put("spm-url", getPageCntSpm() + "." + key + "." + value);

        if (getActivity() instanceof BaseUserTrackActivity) {
            ((BaseUserTrackActivity) getActivity()).setPageSpm(nextPro.get("spm-url"), "ccc");
        }
    }

    /**
     * 设置页面基础信息 基础点位
     */
    protected Map<String, String> putBasisPointProperties(Map<String, String> propMap) {
        String pid = PreferenceUtils.getString("basis_point_pid", "", true);
        String clk1 = PreferenceUtils.getString("basis_point_clk1", "", true);
        // Empty or missing preferences leave the key absent instead of sending a blank value.
        if (!TextUtils.isEmpty(pid)) {
            propMap.put("pid", pid);
        }
        if (!TextUtils.isEmpty(clk1)) {
            propMap.put("clk1", clk1);
        }
        return propMap;
    }

    /**
     * 特殊补充字段
     */
    protected Map<String, String> putSpecialProperties(Map<String, String> propMap) {
        return propMap;
    }

    /**
     * @return 返回当前页面的spm
     */
    public final String getPageCntSpm() {


        return PageSpmCodes.getPageSpmMap().get(PageSpmCodes.currentPage);
    }

    /**
     * @return 返回上一个打开的页面的spm-url
     */
    public final String getPagePreSpm() {

        return PageSpmCodes.getPageSpmMap().get(PageSpmCodes.previousPage);
    }

    /**
     * 是否需要上传本页数据
     */
    protected boolean isUploadPage() {
        return true;
    }
}
