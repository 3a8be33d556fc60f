// Stand-in for the Ariver app API's PagePausePoint: told when a page of a mini app is paused.
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PagePausePoint extends Extension {
    void onPagePause(Page page);
}
