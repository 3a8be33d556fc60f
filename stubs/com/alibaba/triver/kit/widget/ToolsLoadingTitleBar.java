// Stand-in for the Triver kit's loading title bar of tool mini apps: the tools loading view (logo, name,
// indicator) and a close button.
package com.alibaba.triver.kit.widget;

import android.content.Context;

import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.ToolsLoadingAction;

public class ToolsLoadingTitleBar extends SecLoadingView {
    public ToolsLoadingTitleBar(Context context) {
        super(context, FrameType.TOOL);
    }

    @Override
    protected void initTitleBar(String frameType) {
        mTitleView.addLeftAction(new ToolsLoadingAction());
        mTitleView.addRightAction(new PriCloseAction());
    }
}
