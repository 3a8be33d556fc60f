/*
 * Reads the canvas state string from a GCanvas2DContext into a key-value map, which toJsonString
 * serialises with fastjson. The string is split into ';'-separated "key:value" entries. Values of
 * transform and lineDash become float arrays split on ',', and all other values stay strings.
 */
package com.alipay.canvas.renderdetect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobile.canvas.log.CLog;
import com.taobao.gcanvas.view.GCanvas2DContext;

import java.util.HashMap;
import java.util.Map;

public class CanvasState {
    public Map<String, Object> kvs = new HashMap<String, Object>();

    public static CanvasState getCurrentState(GCanvas2DContext context) {
        try {
            CanvasState state = new CanvasState();
            String data = context.getCanvasStateString();
            if (!TextUtils.isEmpty(data)) {
                String[] strings = data.split(";");
                for (int i = 0; i < strings.length; i++) {
                    String item = strings[i];
                    String[] kv = item.split(":");
                    // Entries without a colon are skipped; when there are more colons, only the
                    // text between the first and second is kept, so "a:b:c" stores "b" under "a".
                    if (kv.length >= 2) {
                        String key = kv[0];
                        if (TextUtils.equals(key, "transform")) {
                            state.kvs.put(key,toFloatArray(kv[1]));
                        } else if (TextUtils.equals(key, "lineDash")) {
                            state.kvs.put(key,toFloatArray(kv[1]));
                        } else {
                            state.kvs.put(key, kv[1]);
                        }
                    }
                }
            }
            return state;
        } catch (Exception ex) {
            CLog.w("GCanvas", ex);
            return new CanvasState();
        }
    }

    /**
     * Splits on commas, so "1,0,0,1,0,0" gives six floats; a token Float.valueOf cannot parse
     * throws, and the caller catches it.
     */
    private static float[] toFloatArray(String data) {
        String[] tokens = data.split(",");
        float[] values = new float[tokens.length];
        for (int i = 0; i < values.length; ++i) {
            values[i] = Float.valueOf(tokens[i]);
        }
        return values;
    }

    public String toJsonString() {
        return JSON.toJSONString(kvs);
    }
}
