// Stand-in for the Ariver app API's BackKeyDownPoint: asked first when back is pressed in a mini app.
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface BackKeyDownPoint extends Extension {
    /** True when the extension took the key, so the app does not go back. */
    Boolean intercept(App app);
}
