// Stand-in for the UT analytics core's log fields (com.alibaba.analytics): the names of a log's device fields.
package com.alibaba.analytics.core.model;

public enum LogField {
    APPVERSION,
    OS,
    UTDID
}
