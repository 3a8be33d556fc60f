// Stand-in for the UT analytics core's log: one tracked event as the log store keeps it (its event id,
// its upload priority "0".."9" and its line of fields, see LogAssemble).
package com.alibaba.analytics.core.model;

public class Log {
    public String eventId;
    public String priority = "3";
    private final String content;

    public Log(String eventId, String priority, String content) {
        this.eventId = eventId;
        if (priority != null) {
            this.priority = priority;
        }
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Log[" + eventId + "," + priority + "]";
    }
}
