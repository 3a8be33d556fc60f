/*
 * Tracks the app's activities and its foreground and background changes through one shared
 * instance. registerHook installs lifecycle callbacks on AppDelegate.app and passes every event to
 * the optional transform observer with an ACT_STATUS value. Meanwhile mFinalCount counts started
 * minus stopped activities to spot a return from background. currentTime is stamped when
 * GuideService allows a guide, and a return more than two hours later opens the home page with a
 * refresh extra. Separately, insertActivity, removeActivity, getTopActivity and finishAllActivity
 * keep a newest-first list of activities.
 */
package com.lanvevio.android.base

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.activity.BaseActivity
import com.lanvevio.android.base.service.GuideService
import com.lanvevio.android.common.SiloNavigationManager

import java.util.ArrayList

class ActivityMng private constructor() {
    /**
     * Kept newest-first: insertActivity adds at index 0, so getTopActivity can read index 0.
     */
    private var activityList: MutableList<Activity>? = ArrayList()
    /**
     * Counts activities started but not yet stopped; a change from 0 to 1 means the app came back
     * to the foreground.
     */
    private var mFinalCount = 0
    /**
     * Time in milliseconds of the last guide-eligible start or home refresh; 0 means unset and
     * turns off the two-hour check.
     */
    var currentTime: Long = 0
    /**
     * When null, lifecycle events are used only for the counting and guide logic below.
     */
    var transform: ((ACT_STATUS, Activity) -> Unit)? = null

    companion object {
        /**
         * Built on first access under a lock, so every caller shares one tracker.
         */
        @JvmStatic
        val instance: ActivityMng by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = { ActivityMng() })
    }

    /**
     * 注册Activity生命周期回调
     */
    fun registerHook() {
        // AppDelegate.app must be assigned first, since reading an unset lateinit throws; each
        // call adds another callback set, so two calls would count every start twice.
        AppDelegate.app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                transform?.apply {
                    this(ACT_STATUS.ACT_CREATED, activity)
                }
            }

            override fun onActivityStarted(activity: Activity) {
                // Incremented before the checks below, so the first start after background sees
                // exactly 1.
                mFinalCount++

                if (ARouter.getInstance().navigation(GuideService::class.java).canShowGuide(activity)) {
                    // Restamped on every start where a guide may show, which pushes the two-hour
                    // window forward.
                    currentTime = System.currentTimeMillis()
                }

                if (mFinalCount == 1) {
                    //表示从后台切换到前台
                    SiloNavigationManager.getSiloNewNavigation()
                    // 2*60*60*1000 is 7,200,000 ms, or two hours; stamped at T and resumed at
                    // T+3h, this opens the home page with the refresh extra, restamping first so
                    // the next window starts now.
                    if (currentTime != 0L && System.currentTimeMillis() - currentTime > 2 * 60 * 60 * 1000) {
                        currentTime = System.currentTimeMillis()
                        ARouter.getInstance()
                                .build("/guide/HomeActivity")
                                .withInt("intent_extra_home_page_refresh", 1)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation()
                    }
                }

                transform?.apply {
                    this(ACT_STATUS.ACT_STARTED, activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                transform?.apply {
                    this(ACT_STATUS.ACT_RESUMED, activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                transform?.apply {
                    this(ACT_STATUS.ACT_PAUSED, activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                // Only BaseActivity pages without a guide ask GuideService for guide text keyed by
                // getPageSpm(); the returned value is not used here.
                if (activity is BaseActivity && !ARouter.getInstance().navigation(GuideService::class.java).hasGuide(activity)) {
                    ARouter.getInstance().navigation(GuideService::class.java).getGuideText(activity.getPageSpm())
                }

                // Once this reaches 0, all activities are stopped and the next start counts as a
                // foreground return.
                mFinalCount--
                transform?.apply {
                    this(ACT_STATUS.ACT_STOPPED, activity)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                transform?.apply {
                    this(ACT_STATUS.ACT_SAVEINSTANCESTATE, activity)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                transform?.apply {
                    this(ACT_STATUS.ACT_DESTROYED, activity)
                }
            }
        })
    }

    /**
     * 添加打开过的Activity
     */
    fun insertActivity(activity: Activity) {
        if (activityList != null) {
            activityList!!.add(0, activity)
        } else {
            // Recreates the list if it was nulled; the first entry is then the top.
            activityList = ArrayList()
            activityList!!.add(activity)
        }
    }

    /**
     * 移除打开过的Activity
     */
    fun removeActivity(activity: Activity?) {
        // Null activity or null list is ignored; an absent activity is left alone.
        if (activity != null && activityList != null) {
            if (activityList!!.isEmpty()) {
                return
            }
            if (activityList!!.contains(activity)) {
                activityList!!.remove(activity)
            }
        }
    }

    /**
     * 获取界面栈顶的Activity
     */
    fun getTopActivity(): Activity? {
        // Null when no activity has been inserted or all have been removed.
        return if (activityList != null && !activityList!!.isEmpty()) {
            activityList!![0]
        } else null
    }

    /**
     * 关闭所有打开过的Activity
     */
    fun finishAllActivity() {
        // Finishes from the oldest entry to the newest; entries stay in the list unless
        // removeActivity is called.
        for (i in activityList!!.indices.reversed()) {
            activityList!![i].finish()
        }
        // Clearing the stamp turns off the two-hour refresh until a guide-eligible start sets it
        // again.
        currentTime = 0
    }
}
