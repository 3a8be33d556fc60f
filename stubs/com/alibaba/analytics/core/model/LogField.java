// Stand-in for the UT analytics core's log fields (com.alibaba.analytics): the names of a log's fields, in the order a log line holds them.
package com.alibaba.analytics.core.model;

public enum LogField {
    APPVERSION,
    OS,
    UTDID,
    PAGE,
    EVENTID,
    ARG1,
    ARG2,
    ARG3,
    ARGS
}
