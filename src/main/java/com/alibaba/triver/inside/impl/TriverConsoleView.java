/*
 * Console view backed by a container Page: messages go to the page's render, the view is the
 * render's view, and destroy tears down the whole page.
 */
package com.alibaba.triver.inside.impl;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.view.IConsoleView;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;

public class TriverConsoleView implements IConsoleView {

    private Page mPage;

    public TriverConsoleView(Page page){
        this.mPage = page;
    }

    @Override
    public void sendMsg(String action, JSONObject jsonObject) {
        EngineUtils.sendToRender(mPage.getRender(), action, jsonObject, null);
    }

    @Override
    public View getView() {
        return mPage.getRender().getView();
    }

    @Override
    public void destroy() {
        // Destroys the page passed to the constructor, not just the console view.
        mPage.destroy();
    }
}
