/*
 * Implements AppService by answering page-name lookups from PageNameMapping and by passing a
 * location and property to the shopping cart fragment when HomeActivity is showing it; init does
 * nothing.
 */
package com.lanvevio.android;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.base.service.AppService;
import com.lanvevio.android.fragment.ShoppingCartFragment;

@Route(path = "/app/AppServiceImp")
public class AppServiceImp implements AppService {

    @Override
    public void init(Context context) {

    }

    @Override
    public String getAppInfo(String spm) {

        // The spm value is looked up as a page class's simple name.
        return PageNameMapping.getPageName(spm);
    }

    @Override
    public void openApp(Activity pageForm, String locationIn, String Prop) {

        // Any other activity, or HomeActivity showing a different fragment, makes this call do
        // nothing.
        if (pageForm instanceof HomeActivity) {
            Fragment fragment = ((HomeActivity) pageForm).getCurrentFragment();
            if (fragment instanceof ShoppingCartFragment) {
                ((ShoppingCartFragment) fragment).putNextPagePoint(locationIn, Prop);
            }
        }
    }
}
