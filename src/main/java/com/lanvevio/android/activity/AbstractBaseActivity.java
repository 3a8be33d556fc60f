/*
 * Base activity that runs a fixed setup sequence from onCreate and forwards start, resume, pause
 * and destroy callbacks to abstract page hooks. onCreate first stores the context, then measures
 * the default display once and shares that size through GlobalSetting. It then reads the intent
 * parameters and calls beforeInitView, initView, initStatusBar, initActionBar and setViewStatus in
 * that order. Each setContentView overload stores the root view in m_vContentView, so a subclass
 * that sets its layout in initView can use that field in setViewStatus.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanvevio.android.common.GlobalSetting;

/**
 * 抽象activity，作为基类
 */
public abstract class AbstractBaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    protected ViewGroup m_vContentView = null;
    protected Context mContext;
    protected Point mScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        initScreenResolution();
        // Any exception from reading intent parameters is swallowed, so setup continues with
        // whatever fields were assigned before the throw.
        try {
            initIntentParam(getIntent());
        } catch (Exception e) {
        }
        beforeInitView();
        initView();
        initStatusBar();
        initActionBar();
        setViewStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onPageStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPagePause();
    }

    @Override
    protected void onDestroy() {
        // The root-view reference is cleared before the subclass hook runs, so onPageDestroy
        // cannot use m_vContentView.
        m_vContentView = null;
        onPageDestroy();
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent, so its root must be a ViewGroup or this cast
        // throws ClassCastException.
        m_vContentView = (ViewGroup) LayoutInflater.from(this).inflate(
                layoutResID, null);
        setContentView(m_vContentView);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        m_vContentView = (ViewGroup) view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        m_vContentView = (ViewGroup) view;
    }

    private void initScreenResolution() {
        // Only measured on the first call, and the size is shared globally for other code to read.
        if (mScreen == null) {
            WindowManager wm = getWindowManager();
            Display d = wm.getDefaultDisplay();
            mScreen = new Point();
            d.getSize(mScreen);
            GlobalSetting.getInstance().setScreen(mScreen);
        }
    }

    /**
     * 不调用父类实现，跳过状态恢复
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    protected abstract void beforeInitView();

    protected abstract void setViewStatus();

    protected abstract void initIntentParam(Intent intent);

    protected abstract void initView();

    protected abstract void initStatusBar();

    protected abstract void initActionBar();

    protected abstract void onPageStart();

    protected abstract void onPageResume();

    protected abstract void onPagePause();

    protected abstract void onPageDestroy();

    public abstract Activity getActivity();

    public abstract String getActivityTag();
}
