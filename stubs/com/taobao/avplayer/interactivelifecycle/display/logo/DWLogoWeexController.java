// Stand-in for the DW video player SDK's DWLogoWeexController: the logo shown over a video, drawn by a Weex page; close hides it.
package com.taobao.avplayer.interactivelifecycle.display.logo;

import android.view.View;

public class DWLogoWeexController {
    private final View mView;

    public DWLogoWeexController(View view) {
        mView = view;
    }

    public void close() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }
}
