// Stand-in for the Ariver kernel's tracked event: a key, when it happened, and its attributes.
package com.alibaba.ariver.kernel.api.track;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private final String key;
    private final long time;
    private final Map<String, Object> attrs = new HashMap<>();

    public Event(String key, long time) {
        this.key = key;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public long getTime() {
        return time;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
