/*
 * Keeps one RenderDetector per string id in a process-wide, lazily created singleton. Every method
 * is synchronized on that instance, so lookup and creation cannot race; getSafe creates and
 * registers a detector the first time an id is asked for.
 */
package com.alipay.canvas.renderdetect;

import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:包含一组RenderDetector的实例，对外提供管理
 */

public class RenderDetectorManager {
    private static RenderDetectorManager instance;

    public static synchronized RenderDetectorManager getInstance() {
        if (instance == null) {
            instance = new RenderDetectorManager();
        }
        return instance;
    }

    private Map<String, RenderDetector> data = new HashMap<>();

    private RenderDetectorManager() {
    }

    public synchronized RenderDetector getSafe(ViewGroup parentView, String uniqueId) {
        RenderDetector d = data.get(uniqueId);
        if (d == null) {
            d = new RenderDetector(parentView, uniqueId);
            add(uniqueId, d);
        }
        return d;
    }

    public synchronized RenderDetector get(String uniqueId) {
        return data.get(uniqueId);
    }

    public synchronized void add(String uniqueId, RenderDetector renderDetector) {
        // A null detector or empty id is ignored, so getSafe with an empty id builds a new,
        // unregistered detector on every call.
        if (renderDetector != null && !TextUtils.isEmpty(uniqueId)) {
            data.put(uniqueId, renderDetector);
        }
    }

    public synchronized void remove(String uniqueId) {

        if (!TextUtils.isEmpty(uniqueId)) {
            data.remove(uniqueId);
        }
    }

    public synchronized void clear() {
        data.clear();
    }
}
