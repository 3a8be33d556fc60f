// Stand-in for the Ariver app API's BlankScreenPoint: told when a page is found blank.
package com.alibaba.ariver.app.api.point.error;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface BlankScreenPoint extends Extension {
    void onBlankScreen(Page page, JSONObject extraInfo);
}
