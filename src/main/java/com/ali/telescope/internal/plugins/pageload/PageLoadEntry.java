/*
 * Mutable record of one page visit, kept in PageLoadPlugin's buffer.
 */
package com.ali.telescope.internal.plugins.pageload;

public class PageLoadEntry {
    String pageName;
    long startTime;
    int errorCode;
    int visitCount;
}
