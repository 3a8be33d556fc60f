// Stand-in for the UC browser kernel's loader UCCore: the setup task collects its options and start() does
// nothing more, since the stand-in WebView always uses the system WebView.
package com.uc.webview.export.extension;

import java.util.HashMap;
import java.util.Map;

public class UCCore {

    public static SetupTask setup(String key, Object value) {
        return new SetupTask().setup(key, value);
    }

    public static class SetupTask {
        private final Map<String, Object> options = new HashMap<>();

        public SetupTask setup(String key, Object value) {
            options.put(key, value);
            return this;
        }

        public void start() {
        }
    }
}
