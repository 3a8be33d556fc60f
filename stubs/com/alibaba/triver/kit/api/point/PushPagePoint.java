// Stand-in for the Triver kit API's push-page extension point (true prevents the push).
package com.alibaba.triver.kit.api.point;

import com.alibaba.ariver.app.api.Page;

public interface PushPagePoint {
    boolean pushPage(Page page, String url);
}
