/*
 * Tracks whether a fragment's page is really on screen and reports each change to a
 * PageVisibilityHost through onPageVisible or onPageHidden. It combines the fragment's resume
 * state, user-visible hint, hidden flag and its parent's state. The owning fragment forwards its
 * lifecycle callbacks to the dispatch methods. Each dispatch method updates this manager and then
 * pushes the same visibility down, through their own managers, to child fragments that are hosts.
 * Parent and child managers read and set each other's pageVisible flag, so a page turns visible on
 * resume only when its host parent, if it has one, is visible.
 */
package com.lanvevio.android.fragment;

import android.support.v4.app.Fragment;

import com.lanvevio.android.log.Logger;

import java.util.List;

public class FragmentVisibilityManager {
    /**
     * resumed is changed only by dispatchResume and dispatchPause and gates the hint path;
     * pageVisible is the state last reported to the listener.
     */
    private boolean resumed, pageVisible;
    private PageVisibilityHost listener;

    public FragmentVisibilityManager(PageVisibilityHost listener) {
        resumed = false;
        pageVisible = false;
        this.listener = listener;
    }

    public boolean getPageVisible() {
        return pageVisible;
    }

    /**
     * Notifies on every call, even when the value is unchanged, so callers check getPageVisible
     * first to avoid repeated callbacks; with a null listener only the flag changes.
     */
    public void setPageVisible(boolean value) {
        pageVisible = value;
        if (listener != null)
            if (value){
                listener.onPageVisible();
            }else {
                listener.onPageHidden();
            }
    }

    public void dispatchResume(Fragment fragment) {
        setResumed(true);

        Logger.getInstance().error("FragmentVisible:",
                "dispatchOnResume: " + fragment.getClass().getSimpleName() + "; "
                        + fragment.isVisible()
                        + ", " + fragment.getUserVisibleHint()
                        + ", " + fragment.isMenuVisible()
        );

        if (fragment == null) return;

        // A fragment that is not shown, or whose hint is false, stays hidden even while resumed.
        if (!fragment.isVisible() ||
                !fragment.getUserVisibleHint()
                ) {
            return;
        }

        Fragment parentFragment = fragment.getParentFragment();
        // Turns a visible host parent's page on first, so the isParentVisible check below can
        // pass.
        if (parentFragment instanceof PageVisibilityHost) {
            if (parentFragment.isVisible() &&
                    parentFragment.getUserVisibleHint()) {
                FragmentVisibilityManager parentLCM = ((PageVisibilityHost) parentFragment).getLifeCycleManager();
                if (parentLCM != null && !parentLCM.getPageVisible()) {
                    parentLCM.setPageVisible(true);
                }
            }
        }

        // Children are pushed visible only when this page was already visible or its parent is
        // hidden; becoming visible on this path does not reach them.
        if (!pageVisible && isParentVisible(fragment.getParentFragment())) {
            setPageVisible(true);
        } else {
            dispatchChildVisibility(fragment, true);
        }
    }

    public void dispatchPause(Fragment fragment) {
        setResumed(false);

        if (fragment == null) return;

        if (pageVisible) {
            setPageVisible(false);
        }

        dispatchChildVisibility(fragment, false);
    }

    public void dispatchUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        if (fragment == null) return;

        if (isVisibleToUser) {
            // Showing needs a resumed fragment and a visible parent; hiding needs only a visible
            // parent, so under a hidden host the flag is left as it is.
            if (resumed && !pageVisible && isParentVisible(fragment.getParentFragment())) {
                setPageVisible(true);
            }
        } else {
            if (pageVisible && isParentVisible(fragment.getParentFragment())) {
                setPageVisible(false);
            }
        }

        // Children receive the hint value whether or not this page changed.
        dispatchChildVisibility(fragment, isVisibleToUser);
    }

    /**
     * Unlike the other dispatchers, this one checks neither resume state nor the parent.
     */
    public void dispatchHiddenChanged(boolean hidden, Fragment fragment) {
        if (hidden) {
            if (pageVisible) {
                setPageVisible(false);
            }
        } else {
            if (!pageVisible) {
                setPageVisible(true);
            }
        }

        dispatchChildVisibility(fragment, !hidden);
    }

    private void setResumed(boolean value) {
        resumed = value;
    }

    /**
     * Any exception from the child fragment manager yields null, which callers treat as no
     * children.
     */
    private List<Fragment> getChildFragments(Fragment fragment) {
        if (fragment != null) {
            try {
                return fragment.getChildFragmentManager().getFragments();
            } catch (Exception ex) {
                return null;
            }
        }

        return null;
    }

    /**
     * A null or non-host parent counts as visible; a host without a manager counts as hidden.
     */
    private boolean isParentVisible(Fragment fragment) {
        if (fragment instanceof PageVisibilityHost) {
            FragmentVisibilityManager lcm = ((PageVisibilityHost) fragment).getLifeCycleManager();
            return lcm != null && lcm.getPageVisible();
        }

        return true;
    }

    private void dispatchChildVisibility(Fragment fragment, boolean isVisible) {
        List<Fragment> childFragments = getChildFragments(fragment);
        if (childFragments != null && childFragments.size() > 0) {
            for (Fragment childFragment : childFragments) {
                // Only host children with menu visibility set are updated, and descent goes on
                // only through them, so a non-host child cuts off its whole subtree.
                if (childFragment instanceof PageVisibilityHost) {
                    if (childFragment.isMenuVisible()) {
                        FragmentVisibilityManager lcm = ((PageVisibilityHost) childFragment).getLifeCycleManager();
                        if (lcm != null) {
                            if (isVisible) {
                                if (!lcm.getPageVisible()) {
                                    lcm.setPageVisible(true);
                                }
                            } else {
                                if (lcm.getPageVisible()) {
                                    lcm.setPageVisible(false);
                                }
                            }
                        }

                        dispatchChildVisibility(childFragment, isVisible);
                    }
                }
            }
        }
    }

    public boolean getResumed() {
        return resumed;
    }

}
