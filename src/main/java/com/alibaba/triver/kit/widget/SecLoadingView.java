/*
 * Gives a loading-state title bar that implements ITitleBar on a TRiverTitleView with a loading
 * action, plus back and more-menu actions for pub frame types or a close action otherwise. Only
 * title, logo, bar height, show and hide callbacks, action lookup, removal and clearing, and
 * destroy reach the title view. attachPage and resetTitle do nothing, so no action is bound to a
 * page, and the remaining operations are empty or return false, 0 or null.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;
import com.alibaba.triver.kit.widget.action.SecLoadingAction;

import java.util.Map;

public class SecLoadingView implements ITitleBar {
    protected Context mContext;

    protected TRiverTitleView mTitleView;


    /**
     * Actions are built at construction from the frame type, since no page is ever attached to
     * configure them later.
     */
    public SecLoadingView(Context context, String frameType) {
        this.mContext = context;
        mTitleView = new TRiverTitleView(mContext);
        initTitleBar(frameType);
    }

    protected void initTitleBar(String frameType) {
        // Pub frames get back then loading on the left and the more menu on the right; any other
        // frame type gets only loading on the left and close on the right.
        if (FrameType.isPub(frameType)) {
            mTitleView.addLeftAction(new PubBackAction());
            mTitleView.addLeftAction(new SecLoadingAction());
            mTitleView.addRightAction(new PubMoreAction(mTitleView));
        } else {
            mTitleView.addLeftAction(new SecLoadingAction());
            mTitleView.addRightAction(new PriCloseAction());
        }
    }

    @Override
    public void attachPage(Page page) {
    }

    @Override
    public boolean addLeftButton(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightText(String text, Map<String, Object> rightParams) {
        return false;
    }

    @Override
    public void setTitleBarBgDrawable(String url) {

    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {

    }

    @Override
    public void setTitleBarBgColor(String color) {

    }

    @Override
    public void resetBackground() {

    }

    @Override
    public void reset() {

    }

    @Override
    public int getBarHeight() {
        return mTitleView.getBarHeight();
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean setStyle(String navigationBarTextStyle) {
        return false;
    }

    @Override
    public boolean setTitle(String mainTitle, String subTitle, String iconPath, String distance) {
        // Always passes mainTitle through, even when null, and reports success; subtitle, icon and
        // distance are ignored.
        mTitleView.setTitle(mainTitle);
        return true;
    }

    @Override
    public boolean setTitle(String mainTitle, String subTitle, Drawable icon, String distance) {
        mTitleView.setTitle(mainTitle);
        return true;
    }

    @Override
    public long getTitleColor() {
        return 0;
    }

    @Override
    public boolean setLogo(String logoPath) {
        mTitleView.setLogo(logoPath);
        return true;
    }

    @Override
    public boolean setLogo(Drawable logo) {
        mTitleView.setLogo(logo);
        return true;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public void onShow() {
        mTitleView.onShow();
    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        return false;
    }

    @Override
    public boolean setAlpha(int alpha) {
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public boolean setBackButton(String imgUrl) {
        return false;
    }

    @Override
    public void onHide() {
        mTitleView.onHide();
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public View getContentView() {
        return mTitleView.getContentView();
    }

    @Override
    public void clearLeftButtons() {
        if (mTitleView != null) {
            mTitleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if (mTitleView != null) {
            mTitleView.clearRightActions();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (mTitleView != null) {
            mTitleView.clearCenterActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if (mTitleView != null) {
            mTitleView.clearBottomAction();
        }
    }

    @Override
    public void resetTitle(Page page) {
        attachPage(page);
    }

    @Override
    public void enableFavor() {

    }

    @Override
    public <T> T getAction(Class<T> actionClass) {
        return mTitleView != null ? mTitleView.getAction(actionClass) : null;
    }

    @Override
    public void removeAction(Action action) {
        if (mTitleView != null) {
            mTitleView.removeAction(action);
        }
    }

    @Override
    public void onDestroy() {
        if (mTitleView != null) {
            mTitleView.onDestroy();
        }
    }
}
