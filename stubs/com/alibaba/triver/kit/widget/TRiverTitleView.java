// Stand-in for the Triver kit's title view: a bar with a left, center and right panel of actions
// (ids left_panel / right_panel), built in code.
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;

import java.util.ArrayList;
import java.util.List;

public class TRiverTitleView extends RelativeLayout implements ITitleView {
    private final LinearLayout leftPanel;
    private final LinearLayout centerPanel;
    private final LinearLayout rightPanel;
    private final List<Action> leftActions = new ArrayList<>();
    private final List<Action> centerActions = new ArrayList<>();
    private final List<Action> rightActions = new ArrayList<>();
    private final List<Action> bottomActions = new ArrayList<>();
    private Drawable contentBgDrawable;
    private Page page;

    public TRiverTitleView(Context context) {
        super(context);
        leftPanel = panel(context, R.id.left_panel, ALIGN_PARENT_LEFT);
        centerPanel = panel(context, View.NO_ID, CENTER_IN_PARENT);
        rightPanel = panel(context, R.id.right_panel, ALIGN_PARENT_RIGHT);
    }

    private LinearLayout panel(Context context, int id, int rule) {
        LinearLayout panel = new LinearLayout(context);
        panel.setId(id);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        addView(panel, params);
        return panel;
    }

    private void add(List<Action> list, LinearLayout panel, Action action, int index) {
        if (page != null) {
            action.attatchPage(page);
        }
        View view = action.getView(getContext());
        if (index < 0 || index > list.size()) {
            index = list.size();
        }
        list.add(index, action);
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            panel.addView(view, Math.min(index, panel.getChildCount()));
        }
    }

    public void addLeftAction(Action action) {
        add(leftActions, leftPanel, action, -1);
    }

    public void addRightAction(Action action) {
        add(rightActions, rightPanel, action, -1);
    }

    @Override
    public void addCenterAction(Action action, int index) {
        add(centerActions, centerPanel, action, index);
    }

    private void clear(List<Action> list, LinearLayout panel) {
        list.clear();
        if (panel != null) {
            panel.removeAllViews();
        }
    }

    public void clearLeftActions() {
        clear(leftActions, leftPanel);
    }

    public void clearCenterActions() {
        clear(centerActions, centerPanel);
    }

    public void clearRightActions() {
        clear(rightActions, rightPanel);
    }

    @Override
    public void addBottomAction(Action action) {
        LinearLayout bottom = (LinearLayout) findViewWithTag("bottom_panel");
        if (bottom == null) {
            bottom = new LinearLayout(getContext());
            bottom.setTag("bottom_panel");
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(bottom, params);
        }
        add(bottomActions, bottom, action, -1);
    }

    public void clearBottomAction() {
        clear(bottomActions, null);
    }

    public List<Action> getActions() {
        List<Action> all = new ArrayList<>();
        all.addAll(leftActions);
        all.addAll(centerActions);
        all.addAll(rightActions);
        all.addAll(bottomActions);
        return all;
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        for (Action action : getActions()) {
            if (clazz.isInstance(action)) {
                return clazz.cast(action);
            }
        }
        return null;
    }

    @Override
    public void removeAction(Action action) {
        View view = action.getView(getContext());
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        leftActions.remove(action);
        centerActions.remove(action);
        rightActions.remove(action);
        bottomActions.remove(action);
    }

    public void attachPage(Page page) {
        this.page = page;
        for (Action action : getActions()) {
            action.attatchPage(page);
        }
    }

    public void setTitle(String title) {
        IAppNameAction nameAction = getAction(IAppNameAction.class);
        if (nameAction != null) {
            nameAction.setName(title);
        }
    }

    public void setLogo(String url) {
        IAppLogoAction logoAction = getAction(IAppLogoAction.class);
        if (logoAction != null) {
            logoAction.setLogo(url);
        }
    }

    public void setLogo(Drawable drawable) {
        IAppLogoAction logoAction = getAction(IAppLogoAction.class);
        if (logoAction != null) {
            logoAction.setLogo(drawable);
        }
    }

    public void setStyle(String style) {
        for (Action action : getActions()) {
            action.setStyle(style);
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        IBackableAction backAction = getAction(IBackableAction.class);
        if (backAction != null) {
            backAction.setOnBackClickListener(listener);
        }
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        ICloseableAction closeAction = getAction(ICloseableAction.class);
        if (closeAction != null) {
            closeAction.setOnCloseClickListener(listener);
        }
    }

    public void setTitleBarBgColor(int color) {
        setTitleBarBgDrawable(new ColorDrawable(color));
    }

    public void setTitleBarBgDrawable(Drawable drawable) {
        contentBgDrawable = drawable;
        setBackground(drawable);
    }

    public Drawable getContentBgDrawable() {
        return contentBgDrawable;
    }

    public void setTitleBarAlpha(int alpha) {
        if (contentBgDrawable != null) {
            contentBgDrawable.mutate().setAlpha(alpha);
        }
    }

    public int getBarHeight() {
        return getHeight();
    }

    public View getContentView() {
        return this;
    }

    public void showTitleBar(NavigatorBarAnimType type) {
        setVisibility(VISIBLE);
    }

    public void hideTitleBar(NavigatorBarAnimType type) {
        setVisibility(GONE);
    }

    public void onShow() {
        for (Action action : getActions()) {
            action.onShow();
        }
    }

    public void onHide() {
        for (Action action : getActions()) {
            action.onHide();
        }
    }

    public void onDestroy() {
        page = null;
    }
}
