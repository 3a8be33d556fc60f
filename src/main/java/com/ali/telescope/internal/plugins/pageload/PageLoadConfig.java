/*
 * Holds static page-load settings and state shared across this package, including the app
 * foreground flag.
 */
package com.ali.telescope.internal.plugins.pageload;

public class PageLoadConfig {
    static boolean enabled = true;

    static short reportType;

    static long lastPageStartTime = -1;
    static long lastPageEndTime = -1;

    static String[] keys;

    static boolean foreground = false;
}
