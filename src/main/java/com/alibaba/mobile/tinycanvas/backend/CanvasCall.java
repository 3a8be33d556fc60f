/*
 * Carries one call from the script side (a command name, its data, optional extra data and a
 * result callback) and offers static helpers that classify the call and read options out of its
 * extra data.
 */
package com.alibaba.mobile.tinycanvas.backend;

import android.text.TextUtils;

import com.alibaba.mobile.tinycanvas.util.TinyCanvasUtil;

import java.util.Map;

public class CanvasCall {
    /**
     * command name
     */
    public String name;
    /**
     * Event data object
     */
    public Object data;
    /**
     * Event extra data object
     */
    public Object extData;
    /**
     * callback of command result
     */
    public CanvasBackend.Callback callback;


    /**
     * Copies the four fields one-to-one into a new CanvasCommand: data becomes params and extData
     * becomes extParams, with the same objects referenced rather than copied.
     */
    public static CanvasCommand toCanvasCommand(CanvasCall canvasCall) {
        CanvasCommand canvasCommand = new CanvasCommand();
        canvasCommand.name = canvasCall.name;
        canvasCommand.params = canvasCall.data;
        canvasCommand.extParams = canvasCall.extData;
        canvasCommand.callback = canvasCall.callback;
        return canvasCommand;
    }

    /**
     * 判断是否是绘制方法调用
     */
    public static boolean isDrawCall(CanvasCall canvasEvent) {
        // A null name compares unequal to "draw", so a nameless call is never treated as a draw
        // call.
        return TextUtils.equals(canvasEvent.name, "draw");
    }

    /**
     * 是否保留上一次绘制结果
     * @return true:不清理画布, false:清理画布
     */
    public static boolean isDrawCallReserve(CanvasCall canvasEvent) {
        // Stays false whenever extData is null, is not a Map, or has no reserve key; a present
        // value is converted with toBool, which also defaults to false.
        boolean clearRect = false;
        if (canvasEvent.extData != null) {
            if (canvasEvent.extData instanceof Map) {
                Map param = (Map) canvasEvent.extData;
                if (param.containsKey("reserve")) {
                    clearRect = TinyCanvasUtil.toBool(param.get("reserve"), false);
                }
            }
        }
        return clearRect;
    }

    /**
     * 读取extData中的协议版本号，没有时返回空串
     */
    public static String getProtocolVersion(CanvasCall canvasEvent) {
        String protocolVersion = "";
        if (canvasEvent.extData != null) {
            if (canvasEvent.extData instanceof Map) {
                Map param = (Map) canvasEvent.extData;
                if (param.containsKey("protocolVersion")) {
                    protocolVersion = TinyCanvasUtil.toStr(param.get("protocolVersion"));
                }
            }
        }
        return protocolVersion;
    }

}
