/*
 * Binds a home page channel to the fixed TYPE_BAG silo type, and uses that type's category id as
 * its resource id.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.entity.HomePageBaseModel;

/**
 * 首页包配频道
 */
public class NewHomePageBagFragment extends NewBaseHomePageFragment {

    @Override
    public String getResId() {
        return getPageSiloType().getCategoryId();
    }

    @Override
    public HomePageBaseModel.SiloType getPageSiloType() {
        return HomePageBaseModel.SiloType.TYPE_BAG;
    }
}
