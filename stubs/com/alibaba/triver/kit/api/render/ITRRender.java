// Stand-in for the Triver kit API's render: a page render that runs script in its page.
package com.alibaba.triver.kit.api.render;

public interface ITRRender {
    void evaluateJavascript(String javascript);
}
