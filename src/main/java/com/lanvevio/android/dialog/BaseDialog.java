/*
 * Base for the app's dialogs. It keeps the context and a tag taken from the runtime class name,
 * and defines empty hooks that initialize() runs in a fixed order: loadData, initViews, then
 * setupWindow. Subclasses therefore set content and find views before window setup uses them.
 */
package com.lanvevio.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;

import com.lanvevio.android.util.ToastUtil;

/**
 * 弹出窗基类
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    protected final String tag = getClass().getSimpleName();

    protected Context context;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected void loadData() {
    }

    protected void initViews() {
    }

    protected void setupWindow() {
    }

    protected void showToast2(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * search view by view id, clear type with Generic method
     */
    protected <VT extends View> VT findView(@IdRes int viewId) {
        // This is an unchecked cast, so a wrong target type fails with ClassCastException where
        // the result is assigned.
        return (VT) findViewById(viewId);
    }

    /**
     * 依次加载数据、初始化视图并设置窗口
     */
    public <T extends BaseDialog> T initialize() {

        loadData();
        initViews();
        setupWindow();

        // Returns the same instance cast to the caller's type so construction can be chained.
        return (T) this;
    }
}
