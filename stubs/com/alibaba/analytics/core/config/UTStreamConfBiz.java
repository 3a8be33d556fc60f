// Stand-in for the UT analytics core's stream config: which upload stream a log goes to. The server's
// "stream" namespace maps an event id to a stream name; other logs go to the default stream.
package com.alibaba.analytics.core.config;

import com.alibaba.analytics.core.Variables;
import com.alibaba.analytics.core.model.LogField;

import java.util.Map;

public class UTStreamConfBiz {
    private static final String DEFAULT_STREAM = "ut";
    private static final UTStreamConfBiz INSTANCE = new UTStreamConfBiz();

    public static UTStreamConfBiz getInstance() {
        return INSTANCE;
    }

    public String getStreamName(Map<String, String> logFields) {
        String eventId = logFields == null ? null : logFields.get(LogField.EVENTID.toString());
        String stream = eventId == null ? null : Variables.getInstance().getConfMgr().getConfig("stream", eventId);
        return stream != null ? stream : DEFAULT_STREAM;
    }
}
