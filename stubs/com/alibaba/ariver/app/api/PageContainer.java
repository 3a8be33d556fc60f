// Stand-in for the Ariver app API's page container: the view a page's render view is put in.
package com.alibaba.ariver.app.api;

import android.view.View;
import android.view.ViewGroup;

public interface PageContainer {
    ViewGroup getView();

    /** Told the page it is to show. */
    void attachPage(Page page);

    /** Puts the page's render view in. */
    void addRenderView(View view);
}
