/*
 * Links activity lifecycle callbacks to UT analytics page tracking. On resume, it records this
 * page's app info as PageSpmCodes.currentPage and reports a page appearance. On pause, it sends
 * this page's spm-cnt together with pid, clk1 and any subclass properties, and passes on any
 * spm-url queued by putNextPagePoint for the next page. After that it records the page as
 * previousPage and reports its disappearance. Exposure tracking is started before the view is
 * built.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.base.service.AppService;
import com.lanvevio.android.util.PageSpmCodes;
import com.lanvevio.android.util.PreferenceUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计埋点页面基类
 */
public class BaseUserTrackActivity extends AbstractBaseActivity {

    /**
     * 下个页面的埋点属性
     */
    private Map<String, String> nextPro = new HashMap<>();

    /**
     * Looked up once when the object is constructed, from the spm map keyed by this page's app
     * info. putNextPagePoint later overwrites it.
     */
    private String pageSpm = PageSpmCodes.getPageSpmMap().get(ARouter.getInstance().navigation(AppService.class).getAppInfo(TAG));

    @Override
    protected void beforeInitView() {

        // enableExposure is final and returns true, so automatic exposure tracking starts for
        // every page built on this class.
        if (enableExposure()) {
            /**
             * 启动自动曝光打点
             */
            UTTeamWork.getInstance().startExpoTrack(this);
        }
    }

    @Override
    protected void initIntentParam(Intent intent) {

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void setViewStatus() {

    }

    @Override
    public String getActivityTag() {
        return TAG;
    }

    @Override
    protected void onPageStart() {

    }

    @Override
    protected void onPageResume() {
        // currentPage is set before pageAppear, so getPageCntSpm resolves to this page from now
        // until another page resumes.
        PageSpmCodes.currentPage = ARouter.getInstance().navigation(AppService.class).getAppInfo(TAG);

        UTAnalytics.getInstance().getDefaultTracker()
                .pageAppear(this, ARouter.getInstance().navigation(AppService.class).getAppInfo(TAG));
    }

    @Override
    protected void onPagePause() {

        // updateSpm runs before previousPage is reassigned, while currentPage still names this
        // page, so spm-cnt describes the page being left.
        updateSpm();

        PageSpmCodes.previousPage = ARouter.getInstance().navigation(AppService.class).getAppInfo(TAG);

        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
    }

    @Override
    protected void onPageDestroy() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 更新Spm
     */
    protected void updateSpm() {

        final Map<String, String> properties = new HashMap<>();

        properties.put("spm-cnt", getPageCntSpm());

        putPageProperties(properties);

        UTAnalytics.getInstance().getDefaultTracker()
                .updatePageProperties(this, properties);

        // The queued next-page properties are handed to the tracker and then cleared, so an
        // spm-url applies to one page transition only.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextPro);

        nextPro.clear();

    }

    /**
     * 设置页面埋点属性
     */
    protected final void putPageProperties(Map<String, String> stringStringMap) {

        // Basis properties go in first, so putSpecialProperties overrides can replace pid or clk1
        // with their own values.
        putBasisPointProperties(stringStringMap);

        // 扩展埋点数据
        putSpecialProperties(stringStringMap);
    }

    private final void putNextPageProperties() {
    }

    /**
     * 此处追加spm
     * <p/>
     * 格式类似：page1.button.issue.pickimage
     *
     * @param arg
     * @param value
     */
    public final void putNextPagePoint(String arg, String value) {
        // Builds current spm, arg and value joined by dots. For example, "a.b" with "button" and
        // "issue" gives "a.b.button.issue". If currentPage has no map entry, the prefix becomes
        // the text "null".
        nextPro.put("spm-url", getPageCntSpm() + "." + arg + "." + value);
        // The tag argument is ignored by setPageSpm, so only the spm-url is stored.
        setPageSpm(nextPro.get("spm-url"), "aaa");
    }

    /**
     * 此处追加spm
     * <p/>
     * 格式类似：首页.购物环节.产品ID.*
     *
     * @param nextPagePoint
     */
    public final void putNextPagePoint(String nextPagePoint) {
        nextPro.put("spm-url", nextPagePoint);
        setPageSpm(nextPro.get("spm-url"), "bbb");

    }

    /**
     * 添加基础埋点参数pid和clk1
     *
     * @param stringStringMap
     */
    protected Map<String, String> putBasisPointProperties(Map<String, String> stringStringMap) {

        // Each value is read from preferences with an empty default, and only non-empty values are
        // added to the map.
        String pid = PreferenceUtils.getString("basis_point_pid", "", true);

        String clk1 = PreferenceUtils.getString("basis_point_clk1", "", true);

        if (!TextUtils.isEmpty(pid)) {
            stringStringMap.put("pid", pid);
        }
        if (!TextUtils.isEmpty(clk1)) {
            stringStringMap.put("clk1", clk1);
        }

        return stringStringMap;

    }

    /**
     * 处理特殊页面埋点信息
     *
     * @param stringStringMap
     */
    protected Map<String, String> putSpecialProperties(Map<String, String> stringStringMap) {

        return stringStringMap;

    }

    /**
     * 获取spm的链接
     */
    public final String getPageCntSpm() {
        return PageSpmCodes.getPageSpmMap().get(PageSpmCodes.currentPage);
    }

    /**
     * 获取spm的上个页面链接
     */
    public final String getPagePreSpm() {
        return PageSpmCodes.getPageSpmMap().get(PageSpmCodes.previousPage);
    }

    /**
     * 全部开启曝光
     *
     * @return true
     */
    public final boolean enableExposure() {

        return true;
    }


    public String getPageSpm() {
        return pageSpm;
    }

    public void setPageSpm(String pageSpm, String tag) {
        this.pageSpm = pageSpm;
    }

}
