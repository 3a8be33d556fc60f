// Stand-in for the Ariver app API's page fragment (the container's fragment that holds one page).
package com.alibaba.ariver.app.api.ui.fragment;

import android.support.v4.app.Fragment;

import com.alibaba.ariver.app.api.Page;

public abstract class RVFragment extends Fragment {
    public abstract Page getPage();
}
