/*
 * Adds one visibility check that walks up the chain of parent fragments.
 */
package com.lanvevio.android.fragment;

import android.support.v4.app.Fragment;

/**
 * Support-library fragment that the app's fragment bases extend; it adds the on-screen check the
 * page tracking uses.
 */
public class FragmentCompact extends Fragment {

    /**
     * True while this fragment is added, not hidden, visible to the user, and so is every parent
     * fragment it sits in.
     */
    public boolean isVisibleOnScreen() {
        if (!isAdded() || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentCompact) {
            return ((FragmentCompact) parent).isVisibleOnScreen();
        }
        // A parent that is a plain support Fragment is checked only for itself, and its own
        // parents are not followed. A fragment with no parent counts as visible once its own
        // checks pass.
        return parent == null || (parent.isAdded() && !parent.isHidden() && parent.getUserVisibleHint());
    }
}
