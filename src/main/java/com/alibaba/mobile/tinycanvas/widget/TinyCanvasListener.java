/*
 * Receives events only. The frame render calls come with a tag and a flag, and onGestureEvent
 * passes the view, the action name and the details as a fastjson JSONObject.
 */
package com.alibaba.mobile.tinycanvas.widget;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * 小程序画布组件的生命周期、帧与手势回调
 */
public interface TinyCanvasListener {
    void onCanvasCreate();

    void onCanvasInit();

    void onCanvasChange();

    void onFrameReceive();

    void onFrameRenderStart(String tag, boolean flag);

    void onFrameRenderFinish(String tag, boolean flag);

    void onFrameSendFinish();

    void onResume();

    void onPause();

    void onDispose();

    void onGestureEvent(View view, String action, JSONObject json);
}
