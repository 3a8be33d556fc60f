// Stand-in for the Ariver app API's page container view.
package com.alibaba.ariver.app.api;

import android.view.ViewGroup;

public interface PageContainer {
    ViewGroup getView();
}
