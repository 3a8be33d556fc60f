/*
 * Customises the title bar after the parent attaches it to a page. It hides the app name and shows
 * the logo only when the page's window info asks for it. It removes the complaints, share and
 * comment menu items and makes the bar translucent.
 */
package com.alibaba.ariver;

import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;

public class MyPageLoadProxyImpl extends PageLoadProxyImpl {

    @Override
    public ITitleBar attachPage(ITitleBar titleBar,Page page) {
        // The parent's result is used without a null check, so super.attachPage must return a
        // title bar.
        ITitleBar startUpTitleBar = super.attachPage(titleBar, page);
        // A title bar may lack any of these actions, so each one is null-checked before use.
        IAppNameAction appNameAction = startUpTitleBar.getAction(IAppNameAction.class);

        if(appNameAction != null)
            appNameAction.setAppNameVisible(View.GONE);
        IAppLogoAction appLogoAction = startUpTitleBar.getAction(IAppLogoAction.class);
        if(appLogoAction != null)
             appLogoAction.setAppLogoVisible(page.getWindowInfo() != null && page.getWindowInfo().showNavigationBarLogo != null && page.getWindowInfo().showNavigationBarLogo ? View.VISIBLE : View.GONE);

        IMenuAction menuAction = startUpTitleBar.getAction(IMenuAction.class);
        if(menuAction != null){
            menuAction.removeItem(IMenuAction.MENU_TYPE.COMPLAINTS);
            menuAction.removeItem(IMenuAction.MENU_TYPE.SHARE);
            menuAction.removeItem(IMenuAction.MENU_TYPE.COMMENT);
        }
        startUpTitleBar.setTranslucent(true);
        return startUpTitleBar;
    }
}
