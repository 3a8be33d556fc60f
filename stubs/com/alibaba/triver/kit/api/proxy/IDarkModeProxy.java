// Stand-in for the Triver kit API's dark-mode proxy.
package com.alibaba.triver.kit.api.proxy;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public interface IDarkModeProxy {
    boolean isDarkModeEnable(Context context);

    void disableForceDark(View view);

    void enableAutoDark(AlertDialog dialog);
}
