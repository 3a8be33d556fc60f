/*
 * Binds a home page channel to the fixed TYPE_NEW_MEN silo type, and uses that type's category id
 * as its resource id.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.entity.HomePageBaseModel;

/**
 * 首页男装频道
 */
public class NewHomePageMenFragment extends NewBaseHomePageFragment {

    @Override
    public String getResId() {
        return getPageSiloType().getCategoryId();
    }

    @Override
    public HomePageBaseModel.SiloType getPageSiloType() {
        return HomePageBaseModel.SiloType.TYPE_NEW_MEN;
    }
}
