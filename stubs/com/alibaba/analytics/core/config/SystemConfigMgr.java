// Stand-in for the UT analytics core's system config: the server's "systemconfig" namespace, whose
// "delay" entry lists the event ids (comma-separated) whose logs wait for a later upload.
package com.alibaba.analytics.core.config;

import com.alibaba.analytics.core.Variables;
import com.alibaba.analytics.core.model.LogField;

import java.util.Arrays;
import java.util.Map;

public class SystemConfigMgr {
    private static final SystemConfigMgr INSTANCE = new SystemConfigMgr();

    public static SystemConfigMgr getInstance() {
        return INSTANCE;
    }

    public boolean checkDelayLog(Map<String, String> logFields) {
        String delay = Variables.getInstance().getConfMgr().getConfig("systemconfig", "delay");
        if (delay == null || delay.isEmpty() || logFields == null) {
            return false;
        }
        String eventId = logFields.get(LogField.EVENTID.toString());
        return eventId != null && Arrays.asList(delay.split(",")).contains(eventId);
    }
}
