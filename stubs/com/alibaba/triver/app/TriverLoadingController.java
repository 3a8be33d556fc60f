// Stand-in for the Triver container's loading controller; here only its downgrade extension point.
package com.alibaba.triver.app;

import com.alibaba.ariver.kernel.api.extension.Extension;

public class TriverLoadingController {
    /** Told to replace the mini app by the page at url (a shop falls back to its H5 page). */
    public interface DowngradePoint extends Extension {
        void downgradeTo(String url);
    }
}
