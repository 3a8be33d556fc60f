// Stand-in for the Alibaba login UI SDK's appearance switches (name spelled as in the SDK).
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {
    private Class<?> fullyCustomizeGuideFragment;

    public boolean needLoginBackButton() {
        return false;
    }

    public boolean needHelp() {
        return false;
    }

    public boolean needCountryModule() {
        return false;
    }

    public boolean isNeedToolbar() {
        return false;
    }

    public void setFullyCustomizeGuideFragment(Class<?> fragment) {
        this.fullyCustomizeGuideFragment = fragment;
    }

    public Class<?> getFullyCustomizeGuideFragment() {
        return fullyCustomizeGuideFragment;
    }
}
