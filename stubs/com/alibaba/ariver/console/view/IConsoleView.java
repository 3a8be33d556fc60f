// Stand-in for the Ariver console's view: where the debug console's messages are drawn.
package com.alibaba.ariver.console.view;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

public interface IConsoleView {
    void sendMsg(String action, JSONObject data);

    View getView();

    void destroy();
}
