// Stand-in for the Telescope performance SDK's report type codes (com.ali.telescope).
package com.ali.telescope.internal.report;

public class ReportTypes {
    public static final short PAGE_LOAD = 1;
    public static final short PAGE_SNAPSHOT = 2;
}
