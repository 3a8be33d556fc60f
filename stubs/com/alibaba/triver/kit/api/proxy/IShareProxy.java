// Stand-in for the Triver kit API's share proxy (the app registers ShareProxyImpl in AriverManifest).
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;

public interface IShareProxy {
    class ShareInfo {
        public String title;
        public String content;
        public String imageUrl;
        public String url;
    }

    interface IShareListener {
        void onShareResult(boolean success);
    }

    void share(Context context, Page page, ShareInfo shareInfo, IShareListener listener);
}
