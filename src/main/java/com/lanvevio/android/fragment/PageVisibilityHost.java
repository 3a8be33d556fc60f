/*
 * Lets fragments expose their visibility manager and receive page shown/hidden callbacks.
 */
package com.lanvevio.android.fragment;

public interface PageVisibilityHost {
    FragmentVisibilityManager getLifeCycleManager();

    void onPageVisible();

    void onPageHidden();
}
