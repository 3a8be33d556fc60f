/*
 * Outcome of a logged event: normal or error.
 */
package com.taobao.windmill.analyzer;

/**
 * 日志状态
 */
public enum LogStatus {
    NORMAL, ERROR
}
