/*
 * Base for title-bar actions that need to classify the current page for tracking.
 */
package com.alibaba.triver.kit.widget.action;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;

public abstract class PriAction extends Action {
    /**
     * Returns "" unless the page is non-null and its app uses the Pri frame type. In that case it
     * returns "index" for the home page, "reflux" when a back-to-home action is passed, and
     * "subpage" otherwise.
     */
    protected String getUTPageType(Page page, IHomeAction mBackToHomeAction) {
        String type = "";
        if (page != null && FrameType.isPri(page.getApp().getAppFrameType())) {
            if (page.isHomePage()) {
                type = "index";
            } else if (mBackToHomeAction != null) {
                type = "reflux";
            } else {
                type = "subpage";
            }
        }
        return type;
    }
}
