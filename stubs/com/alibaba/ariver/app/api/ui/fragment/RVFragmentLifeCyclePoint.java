// Stand-in for the Ariver app API's point fired on the page fragments' lifecycle.
package com.alibaba.ariver.app.api.ui.fragment;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface RVFragmentLifeCyclePoint extends Extension {
    void onFragmentAttachByManager(RVFragment fragment);

    void onFragmentDetachByManager(RVFragment fragment);

    void onFragmentPause(RVFragment fragment);

    void onFragmentManagerPushPage(RVFragment fragment, Page page);

    void onFragmentResume(RVFragment fragment);

    boolean useNewLifeCycle(Page page);
}
