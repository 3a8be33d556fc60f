/*
 * Serializable record of one analyzer event. AnalyzerInstance fills every field except wmlId; info
 * is typed Serializable so the record can be serialized whole.
 */
package com.taobao.windmill.analyzer;

import java.io.Serializable;
import java.util.Map;

/**
 * 一条分析日志
 */
public class LogModel implements Serializable {
    public String wmlId;
    public String traceId;
    public String traceName;
    public String identifier;
    public String stage;
    public String tag;
    public String label;
    public LogStatus status;
    public String errorCode;
    public String errorMsg;
    public Serializable info;
    public Map<String, String> options;
}
