/*
 * Base activity that shows fragments in one container, switching by hiding the current fragment
 * and adding or showing the next one. It passes pause and resume to the push SDK and tells the
 * analytics tracker to skip this page.
 */
package com.lanvevio.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.ut.mini.UTAnalytics;

/**
 * 使用Fragment来显示内容的基类
 */
public class UTFragmentActivity extends BaseActivity {

    /**
     * 当前显示的Fragment
     */
    protected Fragment currentFragment;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
    }

    @Override
    protected void onPagePause() {
        JPushInterface.onPause(this);
    }

    @Override
    protected void onPageResume() {
        JPushInterface.onResume(this);
    }

    protected void addOrShowFragment(FragmentTransaction transaction, int containerViewId, Fragment fragment) {
        // Null or already-current fragments are ignored. Each switch commits with state loss
        // allowed, so calling it after state is saved does not throw, though the change may be
        // lost on restore.
        if (currentFragment == fragment || fragment == null) {
            return;
        }
        // 如果Fragment没有被添加到当前Activity中，则添加到当前Activity中并提交；
        // 或者如果Fragment已被添加到当前Activity中，则执行显示Fragment并提交
        if (!fragment.isAdded()) {
            //如果当前要显示的Fragment没有添加到当前Activity中
            if (currentFragment == null) {
                //如果currentFragment为空，那么当前就没有Fragment被显示;
                transaction.add(containerViewId, fragment).commitAllowingStateLoss();
            } else {
                //如果currentFragment不为空，则隐藏当前Fragment，再添加要显示的Fragment
                transaction.hide(currentFragment).add(containerViewId, fragment).commitAllowingStateLoss();
            }
        } else {
            //如果当前要显示的Fragment已经添加到当前Activity中
            if (currentFragment == null) {
                //如果currentFragment为空，那么当前就没有Fragment被显示;
                transaction.show(fragment).commitAllowingStateLoss();
            } else {
                //如果currentFragment不为空，则隐藏当前Fragment，再显示要显示的Fragment
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
        }
        // Set only after the commit so the next call hides the right fragment; the status bar is
        // then refreshed for it.
        currentFragment = fragment;

        initStatusBar();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
